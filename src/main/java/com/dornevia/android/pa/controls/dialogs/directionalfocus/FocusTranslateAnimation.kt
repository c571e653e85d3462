package com.dornevia.android.pa.controls.dialogs.directionalfocus

import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation

/**
 * Moves the directional focus between the clicked program icon and the centre of the screen, by
 * deltas in pixels as [TranslateAnimation] takes them.
 */
class FocusTranslateAnimation(
    fromXDelta: Float,
    toXDelta: Float,
    fromYDelta: Float,
    toYDelta: Float
) : TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta) {

    /**
     * Expanding (icon to centre) slows down as the focus arrives; collapsing (centre to icon)
     * speeds up as it leaves.
     */
    fun setExpanding(expanding: Boolean) {
        interpolator = if (expanding) DecelerateInterpolator() else AccelerateInterpolator()
    }
}
