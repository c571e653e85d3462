/*
 * View helpers: a tolerance check for doubles, and one call that sets a view's enabled, focus,
 * click, alpha and visibility state together.
 */
package com.dornevia.android.pa.views

import android.view.View
import kotlin.math.abs

@Suppress("MagicNumber", "FunctionMaxLength", "ViewConstructor")
fun isWithinTolerance(value: Double, target: Double, tolerance: Double) = abs(value - target) <= tolerance

/**
 * For example, 99.9995 counts as near 100, while 99.998 does not.
 */
fun Double.isNearHundred(): Boolean = isWithinTolerance(this, 100.0, 0.001)
fun View.enableViewWithAlpha(enabled: Boolean, visible: Boolean, disabledAlpha: Float = 0.38f): View {
    // Alpha changes only when the enabled state flips, so an alpha set elsewhere stays while the
    // state is unchanged.
    if (this.isEnabled != enabled) {
        this.alpha = if (enabled) {
            1f
        } else {
            disabledAlpha
        }
    }
    this.isEnabled = enabled
    this.isFocusableInTouchMode = enabled
    this.isFocusable = !enabled
    this.isClickable = enabled
    this.visibility = if (visible) View.VISIBLE else View.GONE
    return this
}
