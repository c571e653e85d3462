/*
 * Maps a progress percentage to one of five text resources at the 0, 25, 50, 75 and 100
 * boundaries. getTextRes is a stateless lookup. shouldAnnounce keeps the last announced entry, so
 * a bracket is reported only when it changes. Both go through findThreshold, which picks an entry
 * by position.
 */
package com.dornevia.android.pa.interactivepersonalization.progress

import com.dornevia.magnify.R

open class ProgressionThresholdProvider {
    private val progressionThresholds: Map<Int, Int> = mapOf(
        0 to R.string.ssl_progress_text1,
        25 to R.string.ssl_progress_text2,
        50 to R.string.ssl_progress_text3,
        75 to R.string.ssl_progress_text4,
        100 to R.string.ssl_progress_screen_done
    )
    /**
     * The last announced threshold; it stays null until the first announcement.
     */
    private var lastEntry: Map.Entry<Int, Int>? = null

    /**
     * Returns if progress range it has been change from last shown and if should be displayed
     */
    open fun shouldAnnounce(progress: Double): Boolean {
        val currentEntry = findThreshold(progress)
        // Truncation decides the case: 24.9 becomes 24 and returns false without touching
        // lastEntry. For the sequence 30, 40, 55, the result is true, false, true. Both 0 and 100
        // are always announced.
        return when (progress.toInt()) {
            0, 100 -> {
                lastEntry = currentEntry
                true
            }
            in Int.MIN_VALUE..24 -> return false
            else -> if (currentEntry.key != lastEntry?.key) {
                lastEntry = currentEntry
                true
            } else {
                false
            }
        }
    }

    /**
     * Returns matching threshold [R.string] of progress
     */
    open fun getTextRes(progress: Double) = findThreshold(progress).value

    private fun findThreshold(progress: Double): Map.Entry<Int, Int> {
        // Positions match keys only because mapOf keeps insertion order; for example, 74.9
        // truncates to 74, giving position 2, key 50.
        return progressionThresholds.entries.toList()[
            when (progress.toInt()) {
                in 0..24 -> 0
                in 25..49 -> 1
                in 50..74 -> 2
                in 75..99 -> 3
                100 -> 4
                else -> 5
            }
        ]
    }
}
