/*
 * Waits for the next layout change of the view it is attached to, then smooth-scrolls the
 * RecyclerView to the stored position, once.
 */
package com.dornevia.android.pa.ui.home

import android.view.View
import androidx.recyclerview.widget.RecyclerView

private class ScrollToPositionOnLayout(private val recyclerView: RecyclerView, private val position: Int): View.OnLayoutChangeListener {

    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Removing itself before scrolling means later layout passes, including ones the scroll
        // causes, do not trigger another scroll.
        view.removeOnLayoutChangeListener(this)
        recyclerView.smoothScrollToPosition(position)
    }
}
