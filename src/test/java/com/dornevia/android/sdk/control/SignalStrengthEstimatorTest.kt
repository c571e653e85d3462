package com.dornevia.android.sdk.control

import org.junit.Assert.assertEquals
import org.junit.Test

class SignalStrengthEstimatorTest {

    @Test
    fun aStrongReadingRaisesTheLevelOneStepPerReadingAndAMissingOneKeepsIt() {
        val estimator = SignalStrengthEstimator()
        // -60 dBm is let in 1 dBm above the best of the last five readings each time: -89, -88, ...
        val levels = List(26) { estimator.measure(-60).leftLevel }
        assertEquals(listOf(3, 2, 1, 0), listOf(levels[0], levels[10], levels[20], levels[25]))
        assertEquals(0, estimator.measure(0).leftLevel)
    }
}
