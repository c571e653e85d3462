/*
 * Holds one preset row of the sound menu list. bind sets the row's text from the item's string
 * resource and its image from item.icon. setPresetSelected, called separately, puts the same
 * selected flag on both the row and its image.
 */
package com.dornevia.android.pa.ui.soundmenu.g

import com.dornevia.android.pa.binding.PresetItemBinding
import com.dornevia.android.pa.ui.soundmenu.PresetMenuItem
import com.dornevia.android.pa.views.adapters.setSrcCompat
import com.dornevia.ui.catalog.components.list.BindingViewHolder

class PresetViewHolder(binding: PresetItemBinding) :
    BindingViewHolder<PresetItemBinding>(binding) {

    fun bind(item: PresetMenuItem) {
        binding.presetTextView.setText(item.nameResId)

        binding.presetImageView.setSrcCompat(
            drawableCompat = item.icon
        )
    }

    fun setPresetSelected(isSelected: Boolean) {
        binding.presetItem.isSelected = isSelected
        binding.presetImageView.isSelected = isSelected
    }
}
