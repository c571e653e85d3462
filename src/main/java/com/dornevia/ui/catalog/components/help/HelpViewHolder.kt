/*
 * Binds one help overlay item to its row: bind fills the title, then the description, then sets
 * the arrow's rotation from the same HelpItem. Each text comes from a string resource when its id
 * is above ResourcesCompat.ID_NULL, and from the item's plain text otherwise.
 */
package com.dornevia.ui.catalog.components.help

import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.dornevia.ui.catalog.components.list.BindingViewHolder
import com.dornevia.ui.catalog.databinding.ControlHelpOverlayItemBinding

class HelpViewHolder(binding: ControlHelpOverlayItemBinding) : BindingViewHolder<ControlHelpOverlayItemBinding>(binding) {
    private fun rotateHelpArrow(holder: HelpViewHolder, item: HelpItem) {
        // Only orientation value 8 turns the arrow half a turn; any other value resets the
        // rotation to zero.
        if (item.arrowOrientation.toInt() == 8) {
            holder.binding.helpArrow.rotation = 180f
        } else {
            holder.binding.helpArrow.rotation = 0f
        }
    }

    private fun bindTitle(holder: HelpViewHolder, item: HelpItem) = with(holder.binding.helpTitle) {
        // The title is hidden only when it has neither a resource id nor non-empty text; a row
        // recycled from a hidden one is made visible again.
        if (item.title == ResourcesCompat.ID_NULL && item.titleText.isNullOrEmpty()) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            if (item.title > ResourcesCompat.ID_NULL) {
                setText(item.title)
            } else {
                text = item.titleText
            }
        }
    }

    private fun bindDescription(holder: HelpViewHolder, item: HelpItem) = holder.binding.apply {
        // Unlike the title, the description is never hidden; without a resource it shows
        // descriptionText, even when that is empty.
        if (item.description > ResourcesCompat.ID_NULL) {
            helpDescription.setText(item.description)
        } else {
            helpDescription.text = item.descriptionText
        }
    }

    fun bind(item: HelpItem) {
        bindTitle(this, item)
        bindDescription(this, item)
        rotateHelpArrow(this, item)
    }
}
