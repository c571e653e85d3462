package com.dornevia.android.pa.animation

import android.view.View

/**
 * Fades the view in over [duration] ms, making it visible first. A running fade of the view is
 * cancelled, so a hide that is still going does not leave it invisible. Does nothing on null.
 */
fun View?.show(duration: Long) {
    this ?: return
    animate().cancel()
    visibility = View.VISIBLE
    animate().alpha(1f).setDuration(duration)
}

/**
 * Fades the view out over [duration] ms; it is invisible (keeping its place) once the fade ends.
 * Does nothing on null.
 */
fun View?.hide(duration: Long) {
    this ?: return
    animate().cancel()
    animate().alpha(0f).setDuration(duration).withEndAction { visibility = View.INVISIBLE }
}
