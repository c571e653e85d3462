/*
 * Creates an image view for an FcgViewImageItem. The view is styled by the item's style resource,
 * shows its drawable, gets medium_margin horizontal padding and takes the item's top spacing
 * through applyTopSpacer.
 */
package com.dornevia.android.pa.layoutengine.items

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.dornevia.android.pa.layoutengine.models.FcgItem
import com.dornevia.magnify.R

internal class ImageItemView(private val fcgViewItem: FcgItem.FcgViewImageItem) : BaseViewItem() {
    override val layoutParams = LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )


    override fun createView(context: Context): View {
        val attributes = fcgViewItem.attributes
        val image = AppCompatImageView(context, null, attributes.styleRes)
        val padding = context.resources.getDimension(R.dimen.medium_margin).toInt()
        // Only the left and right padding change; top and bottom keep whatever the style set.
        image.setPadding(padding, image.paddingTop, padding, image.paddingBottom)
        image.setImageResource(attributes.drawableRes)

        image.applyTopSpacer(fcgViewItem.attributes.spacingTop)
        return image
    }
}
