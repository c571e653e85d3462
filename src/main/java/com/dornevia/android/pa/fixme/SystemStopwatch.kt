/*
 * Measures seconds since the last start() from Calendar timestamps, so 1500 ms gives 1.5; before
 * any start(), it counts from zero millis.
 */
package com.dornevia.android.pa.fixme

import java.util.Calendar

class SystemStopwatch : FixMePreviewTimeCalculator {
    private var startTimeMillis = 0L
    override fun start() {
        Calendar.getInstance().let { now ->
            startTimeMillis = now.timeInMillis
        }
    }

    override fun elapsedSeconds(): Double {
        val end = Calendar.getInstance()
        return (end.timeInMillis - startTimeMillis)/1000.0
    }
}
