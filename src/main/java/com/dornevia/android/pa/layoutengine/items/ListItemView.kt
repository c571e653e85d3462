/*
 * Inflates the list item layout for an FcgViewListItem and hands the item to the binding as its
 * model. The icon is shown only when a leading icon is set.
 */
package com.dornevia.android.pa.layoutengine.items

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.dornevia.android.pa.binding.ComponentListItemBinding
import com.dornevia.android.pa.layoutengine.models.FcgItem

class ListItemView(private val fcgViewListItemView: FcgItem.FcgViewListItem) : BaseViewItem() {
    override val layoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT,
    )

    @SuppressLint("ClickableViewAccessibility")
    override fun createView(context: Context): View {
        val binding =
            ComponentListItemBinding.inflate(LayoutInflater.from(context)).apply {
                setModel(fcgViewListItemView)
            }

        // A leading icon equal to ID_NULL hides the icon view.
        binding.icon.isVisible = fcgViewListItemView.attributes.leadingIcon != Resources.ID_NULL

        binding.root.apply {
            this.layoutParams = this@ListItemView.layoutParams
        }

        // No click handler is set here; containers such as ItemListView and CardsListView bind one
        // on this root through BaseViewItem's FcgAction overload.
        return binding.root
    }
}
