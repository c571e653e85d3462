/*
 * Filters RecyclerView item clicks: a click within minDelay milliseconds of the last accepted one
 * is dropped, and the rest go to onDebouncedClick. The companion builds an instance from a lambda.
 */
package com.dornevia.ui.catalog.components.recycler

import android.util.Log
import android.view.View
import android.view.ViewConfiguration
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

abstract class DebouncedItemClickListener(private val minDelay: Long = ViewConfiguration.getJumpTapTimeout().toLong()) :
    DefaultItemLongPressListener() {

    /**
     * Starts at 0, so the first click passes.
     */
    private var lastClickTime = 0L

    @CallSuper
    override fun onItemClick(rv: RecyclerView, view: View, position: Int) {
        val currentClickTime = System.currentTimeMillis()
        if (currentClickTime - lastClickTime < minDelay) {
            Log.d(DebouncedItemClickListener::class.simpleName, "onClick " + "Clicked too quickly")
            return
        }

        onDebouncedClick(rv, view, position)

        // Set only after a click is delivered, so rejected taps don't extend the window: with
        // minDelay 100, clicks at 1000, 1050 and 1120 deliver the first and third.
        lastClickTime = currentClickTime
    }

    abstract fun onDebouncedClick(rv: RecyclerView, view: View, position: Int)

    companion object ListenerAdapter {
        @JvmStatic
        fun create(function: (recyclerView: RecyclerView, view: View, position: Int) -> Unit): DebouncedItemClickListener =
            FunctionClickListener(function)


        private class FunctionClickListener(private val function: (RecyclerView, View, Int) -> Unit) :
            DebouncedItemClickListener() {
            override fun onDebouncedClick(rv: RecyclerView, view: View, position: Int) {
                function.invoke(rv, view, position)
            }
        }
    }
}
