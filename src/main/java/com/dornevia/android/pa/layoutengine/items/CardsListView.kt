/*
 * Builds a vertical LinearLayout holding one child view per card of an FcgCardList. Clicks on each
 * card are routed to this item's own listener, not to a listener on the card's item.
 */
package com.dornevia.android.pa.layoutengine.items

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.dornevia.android.pa.layoutengine.models.FcgItem
import com.dornevia.magnify.R

class CardsListView(private val cardsList: FcgItem.FcgCardList) : BaseViewItem() {
    override val layoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT,
    )

    override fun createView(context: Context): View {
        val cardListLayout = LinearLayout(context).apply {
            // Turning off child and padding clipping lets children draw outside their bounds and
            // into the padding set below.
            this.clipChildren = false
            this.clipToPadding = false
            this.orientation = LinearLayout.VERTICAL
            this.layoutParams = this@CardsListView.layoutParams
            val look = context.resources.getDimension(R.dimen.medium_margin).toInt()
            val spacerBottom = context.resources.getDimension(R.dimen.shadow_padding).toInt()
            this.setPadding(look, this.paddingTop, look, spacerBottom)
        }
        cardsList.cards.forEach { card ->
            val viewItem = card.createView().createView(context)

            // Resolves to BaseViewItem's FcgAction overload, so it binds CardsListView's listener;
            // a Dismiss action or a null listener binds nothing.
            viewItem.setOnClickListener(card.action)
            cardListLayout.addView(viewItem)
        }

        return cardListLayout
    }
}
