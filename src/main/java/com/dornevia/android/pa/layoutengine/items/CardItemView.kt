/*
 * Builds a full-width card view for one FcgCard item. It inflates the card layout, sets the card
 * title from the item's string resource, and applies any top spacing as a top margin on the
 * layoutParams field before attaching them to the root.
 */
package com.dornevia.android.pa.layoutengine.items

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.dornevia.android.pa.binding.FcgVideosInstructionsItemBinding
import com.dornevia.android.pa.layoutengine.models.FcgItem

internal class CardItemView(private val fcgCardItem: FcgItem.FcgCard) : BaseViewItem() {
    override val layoutParams = LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )


    override fun createView(context: Context): View {
        val binding = FcgVideosInstructionsItemBinding.inflate(LayoutInflater.from(context))

        layoutParams.apply {
            // Zero means no spacing; any other value is read as a dimension resource id.
            if (fcgCardItem.attributes.spacingTop != 0) {
                topMargin = context.resources.getDimension(fcgCardItem.attributes.spacingTop).toInt()
            }
        }

        binding.cardView.titleText = context.getString(fcgCardItem.attributes.textKey)

        binding.root.layoutParams = layoutParams
        return binding.root
    }
}
