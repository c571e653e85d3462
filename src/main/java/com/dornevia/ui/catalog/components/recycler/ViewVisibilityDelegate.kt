/*
 * Binds a Boolean on a ViewGroup to a child view's visibility, and redraws the group on each
 * write.
 */
package com.dornevia.ui.catalog.components.recycler

import android.view.View
import android.view.ViewGroup

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class ViewVisibilityDelegate(private val view: View) : ReadWriteProperty<ViewGroup, Boolean> {

    override fun getValue(thisRef: ViewGroup, property: KProperty<*>) = view.visibility == View.VISIBLE

    override fun setValue(thisRef: ViewGroup, property: KProperty<*>, value: Boolean) {
        // False means GONE, so the view leaves the layout; INVISIBLE reads back as false.
        view.visibility = if (value) View.VISIBLE else View.GONE
        thisRef.invalidate()
    }
}
