package com.dornevia.android.pa.view

import android.animation.LayoutTransition
import android.view.View
import android.view.ViewGroup

object ViewSetup {
    /** Animates the changes of [view]'s children (shown, hidden, resized) instead of jumping. */
    @JvmStatic
    fun setUp(view: View) {
        (view as? ViewGroup)?.layoutTransition = LayoutTransition().apply { enableTransitionType(LayoutTransition.CHANGING) }
    }
}
