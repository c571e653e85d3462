package com.dornevia.android.pa.views

import android.view.View

/** Enables or disables the view; a disabled view is hidden (INVISIBLE) when [setInvisible]. */
fun View.setViewEnabled(enabled: Boolean, setInvisible: Boolean = false) {
    isEnabled = enabled
    if (setInvisible) visibility = if (enabled) View.VISIBLE else View.INVISIBLE
}
