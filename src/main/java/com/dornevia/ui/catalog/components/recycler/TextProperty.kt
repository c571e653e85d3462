/*
 * Property delegate that mirrors a String property onto a TextView: reading returns the view's
 * current text converted to String, and writing sets the text and then invalidates the parent, if
 * there is one, so it redraws.
 */
package com.dornevia.ui.catalog.components.recycler

import android.view.ViewGroup
import android.widget.TextView
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Literal-text sibling of [StringResProperty]: reads and writes the TextView's text.
 */
open class TextProperty(private val targetTextView: TextView): ReadWriteProperty<Any, String> {

    override fun setValue(thisRef: Any, property: KProperty<*>, value: String) {
        targetTextView.text = value
        targetTextView.parent?.let {
            (it as ViewGroup).invalidate()
        }
    }

    override fun getValue(thisRef: Any, property: KProperty<*>): String = targetTextView.text.toString()

}
