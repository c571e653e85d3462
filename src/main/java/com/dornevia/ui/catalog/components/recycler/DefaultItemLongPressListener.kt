/*
 * Supplies an empty long-press handler, so subclasses need only implement click handling.
 */
package com.dornevia.ui.catalog.components.recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class DefaultItemLongPressListener: ItemClickListener {

    override fun onItemLongPress(rv: RecyclerView, view: View, position: Int) {
    }

}
