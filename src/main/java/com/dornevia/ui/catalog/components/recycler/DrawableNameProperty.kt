/*
 * Delegate for a String property on a ViewGroup: it shows the drawable named by the assigned value
 * in the given ImageView, and hides the image when the name is empty.
 */
package com.dornevia.ui.catalog.components.recycler

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class DrawableNameProperty(private val imageView: ImageView): ReadWriteProperty<ViewGroup, String> {

    private var name: String = ""

    /**
     * Drawable Resource name
     */
    override fun setValue(thisRef: ViewGroup, property: KProperty<*>, value: String) {

        name = value

        if (value.isNotEmpty()) {
            // Looks the name up among this app package's drawables at runtime.
            val drawableId =
                imageView.context.resources.getIdentifier(value, "drawable", imageView.context.packageName)
            imageView.setImageResource(drawableId)
            imageView.visibility = View.VISIBLE
        } else {
            imageView.visibility = View.GONE
        }
        // Redraws the owning group after the image changes.
        thisRef.invalidate()
    }


    /**
     * Returns the name that was last set.
     */
    override fun getValue(thisRef: ViewGroup, property: KProperty<*>): String = name

}
