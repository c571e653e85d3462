/*
 * Delegate for an Int property that sets a string resource on a TextView and remembers the id, so
 * reads return the last id set.
 */
package com.dornevia.ui.catalog.components.recycler

import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

open class StringResProperty(private val targetTextView: TextView): ReadWriteProperty<Any, Int> {

    /**
     * Starts at 0, which getValue returns before any set.
     */
    @StringRes
    private var textResId: Int = 0

    /**
     * String Resource Id
     */
    open fun setTextResource(thisRef: Any, property: KProperty<*>, @StringRes value: Int) {
        textResId = value
        targetTextView.setText(value)
        // Redraws the parent when the view is attached.
        targetTextView.parent?.let {
            (it as ViewGroup).invalidate()
        }
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Int) {
        setTextResource(thisRef, property, value)
    }

    @StringRes
    override fun getValue(thisRef: Any, property: KProperty<*>): Int {
        return this.textResId
    }

}
