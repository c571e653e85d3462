/*
 * Extends a Lottie animation view so that one colour from an XML tint ColorStateList is applied as
 * a colour filter across the animation. The list is read once in init. Its colour for the current
 * drawable state is chosen and applied through a value callback, and this is repeated on every
 * drawable state change so the tint follows states such as pressed or selected.
 */
package com.dornevia.ui.catalog.components

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.ColorFilter
import android.util.AttributeSet
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback
import com.dornevia.ui.catalog.R

class TintableLottieAnimationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LottieAnimationView(context, attrs, defStyleAttr) {

    /**
     * Null when no tint attribute is set, which makes applyTint do nothing.
     */
    private var tintList: ColorStateList? = null

    init {
        context.run {
            val a = theme.obtainStyledAttributes(
                attrs,
                R.styleable.TintableLottieAnimationView,
                0,
                0
            )

            try {
                tintList = a.getColorStateList(R.styleable.TintableLottieAnimationView_tint)
            } finally {
                a.recycle()
            }

            applyTint()
        }
    }

    private fun applyTint() {
        tintList?.let {
            // Returns transparent when no entry of the list matches the current state.
            val tintColor = it.getColorForState(drawableState, Color.TRANSPARENT)
            val colorFilter = SimpleColorFilter(tintColor)
            // Applies the filter to every layer of the animation
            val keyPath = KeyPath("**")
            val callback: LottieValueCallback<ColorFilter?> = LottieValueCallback(colorFilter)
            addValueCallback(keyPath, LottieProperty.COLOR_FILTER, callback)
        }
    }

    /**
     * Re-applies the tint after the framework updates drawableState, so the state-dependent colour
     * is picked up.
     */
    override fun drawableStateChanged() {
        super.drawableStateChanged()
        applyTint()
    }
}
