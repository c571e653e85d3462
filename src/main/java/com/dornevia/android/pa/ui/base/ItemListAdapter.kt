/*
 * Base RecyclerView adapter backed by a mutable list. `adapter += list` replaces the contents and
 * calls notifyDataSetChanged, unless the new list is element-wise equal, in which case nothing
 * happens.
 */
package com.dornevia.android.pa.ui.base

import androidx.recyclerview.widget.RecyclerView

abstract class ItemListAdapter<VH : RecyclerView.ViewHolder, T>
    : RecyclerView.Adapter<VH>() {

    //subclasses can use items directly
    @Suppress("MemberVisibilityCanBePrivate")
    var items: MutableList<T> = arrayListOf()

    operator fun get(i: Int) = items[i]

    override fun getItemCount() = items.size

    operator fun plusAssign(newItems: List<T>) {
        if (newItems != this.items) {
            this.items.clear()
            this.items.addAll(newItems)
            notifyDataSetChanged()
        }
    }
}
