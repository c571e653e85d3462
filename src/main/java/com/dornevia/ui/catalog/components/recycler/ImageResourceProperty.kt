/*
 * Delegate for an Int property on a ViewGroup that sets a drawable resource on an ImageView, makes
 * the view visible and keeps the id in its tag.
 */
package com.dornevia.ui.catalog.components.recycler

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class ImageResourceProperty(private val imageView: ImageView): ReadWriteProperty<ViewGroup, Int> {


    /**
     * Reads the id back from the tag, so a value must have been set first.
     */
    override fun getValue(thisRef: ViewGroup, property: KProperty<*>): Int = imageView.tag as Int

    override fun setValue(thisRef: ViewGroup, property: KProperty<*>, value: Int) {
        setIconResource(thisRef, property, value)
    }

    fun setIconResource(thisRef: ViewGroup, property: KProperty<*>, value: Int) {
        imageView.setImageResource(value)
        imageView.tag = value
        imageView.visibility = View.VISIBLE
        thisRef.invalidate()
    }


}
