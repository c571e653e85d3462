package com.dornevia.android.patientapp

import android.content.res.Configuration
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import com.google.android.material.shape.MaterialShapeDrawable

/** Whether the texts the user reads stand out from what is behind them. */
object Contrast {

    /** Those of [texts] that stand out from the colour behind them by less than 4.5:1: text, ratio, appearance, colours. */
    fun low(vararg texts: TextView): List<String> = texts.mapNotNull { text ->
        val ratio = ColorUtils.calculateContrast(text.currentTextColor, behind(text))
        val night = text.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        if (ratio < 4.5) "${text.text} %.2f %s %08X on %08X".format(ratio, if (night) "dark" else "light", text.currentTextColor, behind(text)) else null
    }

    /** The text view under [root] that shows [text]. */
    fun showing(root: View, text: String): TextView = root.views().filterIsInstance<TextView>().first { it.text.toString() == text }

    /** The text view with [id] under [root] that the screen shows. */
    fun shown(root: View, id: Int): TextView = root.views().first { it.id == id && it.isShown && it.getGlobalVisibleRect(Rect()) } as TextView

    /** The text views under [root] that the screen shows with a text. */
    fun shown(root: View): Array<TextView> = root.views().filterIsInstance<TextView>().filter { it.isShown && it.text.isNotBlank() }.toTypedArray()

    private fun View.views(): List<View> = listOf(this) +
        ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).views() } } ?: emptyList())

    /** The colour behind [view]: the first background up its tree that has one. */
    private fun behind(view: View): Int = colour(view.background) ?: behind(view.parent as View)

    private fun colour(drawable: Drawable?): Int? = when (drawable) {
        is ColorDrawable -> drawable.color
        is GradientDrawable -> drawable.color?.defaultColor
        is MaterialShapeDrawable -> drawable.fillColor?.defaultColor
        is LayerDrawable -> (0 until drawable.numberOfLayers).firstNotNullOfOrNull { colour(drawable.getDrawable(it)) }
        else -> null
    }
}
