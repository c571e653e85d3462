/*
 * Lazy Drawable delegate for a Fragment property. The first read of value resolves drawableRes
 * under styleRes through the fragment's context and stores the result in cached. Every later read
 * returns that same instance.
 */
package com.dornevia.android.pa.ui.soundmixer

import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import androidx.fragment.app.Fragment
import com.dornevia.android.hearing.util.getStyledDrawable

class MaxMinDisabledDrawableLazy(
    private val fragment: Fragment,
    @StyleRes private val styleRes: Int,
    @DrawableRes private val drawableRes: Int
) : Lazy<Drawable> {

    lateinit var cached: Drawable
    override fun isInitialized() = ::cached.isInitialized

    /**
     * requireContext throws if the fragment is detached, so the first read must happen while it is
     * attached. The cast throws if the lookup yields null.
     */
    override val value: Drawable
        get() = if (isInitialized()) cached else run {
            (fragment.requireContext().getStyledDrawable(styleRes, drawableRes) as Drawable)
            .also {
                cached = it
            }
        }
}
