/*
 * Forwards each RecyclerView scroll-state change into the given property delegate, calling
 * setValue with a null receiver and the supplied property.
 */
package com.dornevia.android.hearing.util

import androidx.recyclerview.widget.RecyclerView
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class ScrollStateDelegateListener(
    private val scrollStateDelegate: ReadWriteProperty<Any?, Int>,
    private val property: KProperty<*>
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        scrollStateDelegate.setValue(null, property, newState)
    }
}
