/*
 * Builds an outlined themed button for an FcgViewImageButtonOutlinedItem. The style resource wraps
 * the context before inflation, and the item is set as the binding's model. Text, color and icon
 * are then applied directly on the button, and the item's action is bound. The root is resized and
 * spaced the same way as in the other button items.
 */
package com.dornevia.android.pa.layoutengine.items

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import com.dornevia.android.pa.binding.FcgButtonIconOutlinedBinding
import com.dornevia.android.pa.layoutengine.models.FcgItem
import com.dornevia.magnify.R

class OutlinedIconButtonView(private val fcgViewItem: FcgItem.FcgViewImageButtonOutlinedItem) :
    BaseViewItem() {
    override val layoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT
    )

    @SuppressLint("ClickableViewAccessibility")
    override fun createView(context: Context): View {
        val binding = FcgButtonIconOutlinedBinding
            .inflate(
                LayoutInflater.from(
                    ContextThemeWrapper(
                        context,
                        fcgViewItem.attributes.styleRes
                    )
                )
            )
            .apply {
            setModel(fcgViewItem)
        }

        binding.button.apply {
            setText(fcgViewItem.attributes.textKey)
            setTextColor(ContextCompat.getColor(context, fcgViewItem.attributes.textColorRes))
            // The drawable goes into MaterialButton's icon property rather than being set as a
            // compound drawable.
            icon = ContextCompat.getDrawable(context, fcgViewItem.attributes.leadingIcon)
        }.also {
            it.setOnClickListener(fcgViewItem.action)
        }

        val look = context.resources.getDimension(R.dimen.medium_margin).toInt()
        layoutParams.apply {
            // Replaces the MATCH_PARENT width the field starts with; start and end margins come
            // from medium_margin.
            width = fcgViewItem.attributes.layoutWidth
            marginEnd = look
            marginStart = look
        }

        binding.root.apply {
            // Set before applyTopSpacer, because that call does nothing when spacingTop is
            // ID_NULL.
            this.layoutParams = this@OutlinedIconButtonView.layoutParams
            applyTopSpacer(fcgViewItem.attributes.spacingTop)
        }

        return binding.root
    }
}
