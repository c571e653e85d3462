/*
 * Stacks the views of every item in an FcgViewList in a vertical LinearLayout, binding each item's
 * action to this list's listener.
 */
package com.dornevia.android.pa.layoutengine.items

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.dornevia.android.pa.layoutengine.models.FcgItem
import com.dornevia.magnify.R

class ItemListView(private val fcgViewList: FcgItem.FcgViewList) : BaseViewItem() {
    override val layoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT,
    )

    override fun createView(context: Context): View {
        val listLayout = LinearLayout(context).apply {
            this.orientation = LinearLayout.VERTICAL
            this.layoutParams = this@ItemListView.layoutParams
        }

        layoutParams.topMargin =
            context.resources.getDimension(R.dimen.medium_margin).toInt()

        fcgViewList.items.forEach { item ->
            val viewItem = item.createView().createView(context)

            // Uses BaseViewItem's FcgAction overload, so a tap on the child calls this list's
            // listener; a Dismiss action binds nothing.
            viewItem.setOnClickListener(item.action)
            listLayout.addView(viewItem)
        }

        // Sets topMargin on the same params object to big_margin, replacing the medium_margin set
        // above, and reassigns the params.
        listLayout.applyTopSpacer(R.dimen.big_margin)

        return listLayout
    }
}
