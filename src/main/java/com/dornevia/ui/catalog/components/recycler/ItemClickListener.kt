/*
 * Receives taps and long presses on a RecyclerView item, each with the list, the item's view and
 * its position.
 */
package com.dornevia.ui.catalog.components.recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Item gestures reported by [RecyclerItemTouchListener].
 */
interface ItemClickListener {
    fun onItemClick(rv: RecyclerView, view: View, position: Int)
    fun onItemLongPress(rv: RecyclerView, view: View, position: Int)
}
