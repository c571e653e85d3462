/*
 * Holds one sound menu entry drawn as a single text view. bind sets that view's label, top icon
 * and tag, and setItemSelected only flips its selected flag. The class is open for subclassing.
 */
package com.dornevia.android.pa.ui.soundmenu.g

import com.dornevia.android.pa.binding.SoundMenuItemBinding
import com.dornevia.android.pa.ui.soundmenu.SoundMenuItem
import com.dornevia.ui.catalog.components.list.BindingViewHolder

open class SoundMenuItemViewHolder(binding: SoundMenuItemBinding) :
    BindingViewHolder<SoundMenuItemBinding>(binding) {

    fun bind(
        item: SoundMenuItem
    ) {
        binding.soundMenuItem.apply {
            setText(item.nameResId)
            // The slots run left, top, right, bottom, so the icon is drawn above the text at its
            // intrinsic size. A 0 leaves a slot empty.
            setCompoundDrawablesWithIntrinsicBounds(0, item.icon, 0, 0)
            // Keeps the item's fragmentClass on the view itself, where it can be read back through
            // the tag.
            tag = item.fragmentClass
        }
    }

    fun setItemSelected(isSelected: Boolean) {
        binding.soundMenuItem.isSelected = isSelected
    }
}
