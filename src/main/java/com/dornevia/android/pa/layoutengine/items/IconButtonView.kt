/*
 * Inflates a themed button for an FcgViewButtonItem, fills in its text, color and optional leading
 * icon, and binds the item's action. It then sizes and spaces the root inside a LinearLayout. The
 * style resource is applied by wrapping the context, so the inflated button takes its attributes
 * from that theme.
 */
package com.dornevia.android.pa.layoutengine.items

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.dornevia.android.pa.binding.FcgButtonIconNormalBinding
import com.dornevia.android.pa.layoutengine.models.FcgItem
import com.dornevia.magnify.R

class IconButtonView(private val fcgViewItem: FcgItem.FcgViewButtonItem) : BaseViewItem() {
    override val layoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT
    )

    @SuppressLint("ClickableViewAccessibility")
    override fun createView(context: Context): View {
        val binding = FcgButtonIconNormalBinding.inflate(
            LayoutInflater.from(
                ContextThemeWrapper(
                    context,
                    fcgViewItem.attributes.styleRes
                )
            )
        )
        val button = binding.button

        button.apply {
            setText(fcgViewItem.attributes.textKey)
            setTextColor(ContextCompat.getColor(context, fcgViewItem.attributes.textColorRes))
            // ID_NULL means no icon, so neither the start drawable nor its tint is set.
            if (fcgViewItem.attributes.leadingIcon != Resources.ID_NULL) {
                setCompoundDrawablesWithIntrinsicBounds(fcgViewItem.attributes.leadingIcon, 0, 0, 0)
                compoundDrawableTintList = ContextCompat.getColorStateList(
                    context,
                    fcgViewItem.attributes.iconTint
                )
            }
        }.also {
            // Uses BaseViewItem's FcgAction overload, which binds this item's listener unless the
            // action is Dismiss or no listener is set.
            it.setOnClickListener(fcgViewItem.action)
        }

        button.iconGravity = MaterialButton.ICON_GRAVITY_START

        val look = context.resources.getDimension(R.dimen.medium_margin).toInt()
        layoutParams.apply {
            // layoutWidth replaces the WRAP_CONTENT width the field starts with.
            width = fcgViewItem.attributes.layoutWidth
            marginEnd = look
            marginStart = look
        }

        binding.root.apply {
            // Assigned here because applyTopSpacer returns early for ID_NULL spacing and would
            // then leave the root without these params.
            this.layoutParams = this@IconButtonView.layoutParams
            applyTopSpacer(fcgViewItem.attributes.spacingTop)
        }

        return binding.root
    }
}
