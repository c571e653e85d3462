package com.dornevia.android.pa.fixme

/**
 * Measures how long a recommended setting is tried: the time runs from [start] (a setting is
 * chosen) to [elapsedSeconds].
 */
interface FixMePreviewTimeCalculator {
    fun start()

    fun elapsedSeconds(): Double

    fun resetPreviewTime() = start()

    fun calculatePreviewTime(): Double = elapsedSeconds()
}
