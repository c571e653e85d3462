package com.dornevia.android.pa.controls.volumecontrol

/**
 * Told of each volume step the meter bar takes: isFinal is true for a button step, a tap or the
 * release of a drag, and false while the thumb is still being dragged.
 */
fun interface VolumeChangeListener {
    fun onVolumeChanged(value: Int, isFinal: Boolean)
}
