/*
 * Models layout content as a set of parcelable item variants, each of which builds its own view.
 * Each variant carries view attributes and, in most cases, an action. createView hands the item,
 * or only its attributes, to a matching BaseViewItem subclass, so rendering code can call it
 * without knowing the concrete type. hasAction is true for single items only when the action is
 * Navigate; the two list containers always answer true, and the card, plain and empty items always
 * answer false.
 */
package com.dornevia.android.pa.layoutengine.models

import android.os.Parcelable
import com.dornevia.android.pa.layoutengine.items.BaseViewItem
import com.dornevia.android.pa.layoutengine.items.CardItemView
import com.dornevia.android.pa.layoutengine.items.CardsListView
import com.dornevia.android.pa.layoutengine.items.FeedbackItemView
import com.dornevia.android.pa.layoutengine.items.IconButtonView
import com.dornevia.android.pa.layoutengine.items.ImageItemView
import com.dornevia.android.pa.layoutengine.items.ItemListView
import com.dornevia.android.pa.layoutengine.items.ListItemView
import com.dornevia.android.pa.layoutengine.items.OutlinedIconButtonView
import com.dornevia.android.pa.layoutengine.items.TextItemView
import com.dornevia.android.pa.layoutengine.items.WasItHelpfulItem
import kotlinx.parcelize.Parcelize

interface FcgItem : Parcelable {
    fun hasAction(): Boolean
    fun createView(): BaseViewItem


    /**
     * The action defaults to Dismiss, so a text item built without one reports hasAction false.
     */
    @Parcelize
    data class FcgViewTextItem(val attributes: ViewAttributes, val action: FcgAction = FcgAction.Dismiss) : FcgItem {
        override fun hasAction() = action is FcgAction.Navigate

        override fun createView(): BaseViewItem {
            val view =  TextItemView(this)
            return view
        }
    }

    @Parcelize
    data class FcgViewButtonItem(val attributes: ViewAttributes, val action: FcgAction) : FcgItem {
        override fun hasAction() = action is FcgAction.Navigate

        override fun createView(): BaseViewItem = IconButtonView(this)
    }

    @Parcelize
    data class FcgViewImageButtonOutlinedItem(val attributes: ViewAttributes, val action: FcgAction) : FcgItem {
        override fun hasAction() = action is FcgAction.Navigate

        override fun createView(): BaseViewItem = OutlinedIconButtonView(this)
    }

    @Parcelize
    data class FcgViewImageItem(val attributes: ViewAttributes, val action: FcgAction = FcgAction.Dismiss) : FcgItem {
        override fun hasAction() = action is FcgAction.Navigate

        override fun createView(): BaseViewItem {
            val view =  ImageItemView(this)
            return view
        }
    }

    @Parcelize
    data class FcgViewList(val items: List<FcgViewListItem>) : FcgItem {
        /**
         * True regardless of whether items is empty or what actions its entries hold.
         */
        override fun hasAction() = true

        override fun createView(): BaseViewItem = ItemListView(this)
    }

    /**
     * A plain class, not a data class, so two cards with equal fields compare unequal and get no
     * generated copy.
     */
    @Parcelize
    class FcgCard(val attributes: ViewAttributes, val action: FcgAction) : FcgItem {
        /**
         * False even when action is Navigate.
         */
        override fun hasAction() = false

        override fun createView(): BaseViewItem = CardItemView(this)
    }

    @Parcelize
    data class FcgCardList(val cards: List<FcgCard>) : FcgItem {
        override fun hasAction() = true

        override fun createView(): BaseViewItem = CardsListView(this)
    }

    @Parcelize
    class FcgPlainItem(val attributes: ViewAttributes) : FcgItem {
        override fun hasAction() = false

        override fun createView(): BaseViewItem {
            // Unlike most variants, only the attributes reach the view, not the item itself.
            val view =  FeedbackItemView(attributes)
            return view
        }
    }

    @Parcelize
    data class FcgViewListItem(val attributes: ViewAttributes, val action: FcgAction) : FcgItem {
        override fun hasAction() = action is FcgAction.Navigate

        override fun createView(): BaseViewItem {
            val view =  ListItemView(this)
            return view
        }
    }

    @Parcelize
    class FcgEmptyItem : FcgItem {
        override fun hasAction() = false

        /**
         * The view receives no data, and this item carries none.
         */
        override fun createView(): BaseViewItem = WasItHelpfulItem()

    }
}
