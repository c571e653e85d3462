/*
 * Creates a styled text view for an FcgViewTextItem with horizontal padding and optional top and
 * bottom margins taken from the item's spacing resources.
 */
package com.dornevia.android.pa.layoutengine.items

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.dornevia.android.pa.layoutengine.models.FcgItem
import com.dornevia.magnify.R

class TextItemView(private val fcgViewItem: FcgItem.FcgViewTextItem) : BaseViewItem() {

    override val layoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT
    )

    override fun createView(context: Context): View {
        val attributes = fcgViewItem.attributes

        val view = AppCompatTextView(context, null, attributes.styleRes).apply {
            id = R.id.textViewFcg
            setText(attributes.textKey)

            // horizontal padding
            val look = context.resources.getDimension(R.dimen.medium_margin).toInt()
            setPadding(look, paddingTop, look, paddingBottom)

            // align text to the view's start
            textAlignment = (View.TEXT_ALIGNMENT_VIEW_START)
            // Applied before setTextColor, so textColorRes overrides any color the text appearance
            // sets.
            setTextAppearance(attributes.styleRes)
            setTextColor(ContextCompat.getColor(context, attributes.textColorRes))
        }

        // Each spacer does nothing for ID_NULL. If both spacings are ID_NULL, the view has no
        // params of its own, so the parent's addView supplies defaults instead of the WRAP_CONTENT
        // field.
        view.applyTopSpacer(attributes.spacingTop)
        view.applyBottomSpacer(attributes.spacingBottom)

        return view
    }
}
