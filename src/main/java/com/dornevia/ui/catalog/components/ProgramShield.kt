/*
 * A MotionLayout that shows a program title and icon on a shield whose background is a shadowed
 * drawable built from resources. The background is created in init, closed and cleared in
 * onDetachedFromWindow, and rebuilt in onAttachedToWindow. updateShieldBackground skips the work
 * when a ShadowDrawable is already present. Selection moves the motion scene between its start and
 * end states, and selectedState records the last requested value.
 */
package com.dornevia.ui.catalog.components

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.StyleRes
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.content.ContextCompat
import com.dornevia.ui.catalog.R.color as ColorRes2
import com.dornevia.ui.catalog.R.dimen as DimenRes2
import com.dornevia.ui.catalog.R.drawable as DrawableRes2
import com.dornevia.ui.catalog.components.recycler.ShadowDrawable
import com.dornevia.ui.catalog.components.recycler.TextProperty
import com.dornevia.ui.catalog.databinding.ProgramShieldBinding
import com.dornevia.ui.catalog.util.setThemedVectorDrawable

class ProgramShield @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    MotionLayout(context, attrs, defStyleAttr) {

    val binding = ProgramShieldBinding.inflate(LayoutInflater.from(context), this, true)

    private val titleDelegate = TextProperty(binding.title)
    var programTitle: String by titleDelegate
    /**
     * Starts false, so asking for the unselected state before any other call returns without
     * touching progress.
     */
    private var selectedState = false

    init {
        updateShieldBackground()
    }

    private fun updateShieldBackground() {
        // This type check makes the method idempotent: on the first attach, the drawable built in
        // init is kept rather than rebuilt.
        if (binding.shield.background is ShadowDrawable) {
            // Already initialized
            return
        }
        val shieldDrawable: Drawable = ContextCompat.getDrawable(context, DrawableRes2.program_shield_background)!!

        // With BOTTOM_TOP, the gradient runs from the shadow color at the bottom edge to
        // transparent at the top.
        val shadowColor = intArrayOf(ContextCompat.getColor(context, ColorRes2.program_shield_shadow), Color.TRANSPARENT)
        val shadowDrawable =
            GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadowColor)

        // The dimension in pixels is truncated to an Int; for example, 8.75 becomes 8.
        val shadowOffset =
            context.resources.getDimension(DimenRes2.small_margin).toInt()

        val elevation =
            context.resources.getDimension(DimenRes2.program_shield_elevation)

        binding.shield.background =
            ShadowDrawable(
                context,
                shieldDrawable,
                shieldDrawable,
                shadowDrawable,
                elevation,
                shadowOffset
            )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val bg = binding.shield.background
        if (bg is ShadowDrawable) {
            // Closing and clearing the background means the next attach finds no ShadowDrawable
            // and builds a fresh one.
            bg.close()
            binding.shield.background = null
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateShieldBackground()
    }

    fun setIconStyle(@StyleRes styleResId: Int) {
        // Every style uses the same program_dynamic_path drawable; only styleResId varies.
        binding.icon.setThemedVectorDrawable(
            DrawableRes2.program_dynamic_path,
            styleResId
        )
    }

    /**
     * Repeated calls with the same value return early. Without animation, progress jumps to 1 or 0
     * and isSelected is set directly. With animation, only the transition is started, and
     * isSelected is left as it was.
     */
    fun setSelectedAnimated(selected: Boolean, animated: Boolean) {
        if (selectedState == selected) {
            return
        }

        if (!animated) {
            progress = if (selected) 1f else 0f
            isSelected = selected
        } else if (selected) {
            transitionToEnd()
        } else {
            transitionToStart()
        }

        selectedState = selected
    }

    companion object
}
