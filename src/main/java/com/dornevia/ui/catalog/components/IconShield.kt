/*
 * A small layout whose icon view always draws the same dynamic-path vector drawable, with only the
 * style changing per call through setIconStyle.
 */
package com.dornevia.ui.catalog.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.StyleRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.dornevia.ui.catalog.R
import com.dornevia.ui.catalog.databinding.IconShieldBinding
import com.dornevia.ui.catalog.util.setThemedVectorDrawable

class IconShield @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val binding: IconShieldBinding =
        IconShieldBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Passes icon_dynamic_path and the given style resource to setThemedVectorDrawable on the icon
     * view.
     */
    fun setIconStyle(@StyleRes styleResId: Int) {
        binding.icon.setThemedVectorDrawable(
            R.drawable.icon_dynamic_path,
            styleResId
        )
    }
}
