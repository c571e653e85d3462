package com.dornevia.android.hearing.util

import android.view.View

/**
 * An OnScrollChangeListener that sets elevation on given toolbar when user scrolls
 */
class ToolbarElevationListener(private val topBar: View) : View.OnScrollChangeListener {
    override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // Integer division: scrollY 35 gives 3, so elevation 0.75. The cap is reached at scrollY
        // 100, giving at most 2.5.
        val elevation = ((scrollY / 10).coerceAtMost(10))
        topBar.elevation = 0.25f * elevation
    }
}
