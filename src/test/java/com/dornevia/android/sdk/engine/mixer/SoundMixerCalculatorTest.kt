/*
 * Round-trips mixer levels through SoundMixerCalculator on the left device of the default brand
 * and firmware configs. Each percentage is scaled and turned into mic and sound-in steps, the
 * steps are written into the device state, and a fresh calculator reads the level back from that
 * state alone.
 */
package com.dornevia.android.sdk.engine.mixer

import com.dornevia.android.pa.config.BrandConfigSupplier
import com.dornevia.android.pa.config.FirmwareConfigSupplier
import com.dornevia.android.sdk.connection2.Side
import com.dornevia.android.sdk.control.DeviceConfigSet
import org.junit.Assert.assertEquals
import org.junit.Test

class SoundMixerCalculatorTest {

    @Test
    fun aMixerLevelIsStoredAsStepsThatReadBackAsTheNearestStepOnEitherSideOfNeutral() {
        val device = DeviceConfigSet(BrandConfigSupplier.get(), FirmwareConfigSupplier.get()).deviceConfigs.first { it.side == Side.LEFT }
        val levels = listOf(0, 20, 50, 80, 100).map { level ->
            val steps = SoundMixerCalculator(device).run { stepsFor(scaledLevel(level)) }
            device.state.micLevel = steps.micLevel
            device.state.soundInLevel = steps.soundInLevel
            SoundMixerCalculator(device).currentLevel()
        }
        // 0, 50 and 100 come back exactly, but 20 and 80 return as 21 and 79 because no step lands
        // on them. Each one reads back as the nearest step, on its own side of 50.
        assertEquals(listOf(0, 21, 50, 79, 100), levels)
    }
}
