/*
 * Binds one page of the pager. Each child of programIconParent gets the shared click handler and
 * the style at its slot. The child whose flat index equals the selection is marked selected and
 * clicked programmatically.
 */
package com.dornevia.android.pa.ui.save_program.change_icon

import android.view.View
import androidx.core.view.forEachIndexed
import com.dornevia.android.pa.binding.IconPageLayoutBinding
import com.dornevia.ui.catalog.components.IconShield
import com.dornevia.ui.catalog.components.list.BindingViewHolder

internal class IconViewHolder(binding: IconPageLayoutBinding) : BindingViewHolder<IconPageLayoutBinding>(binding) {
  fun bind(selected: Int, styleResources: List<Int>, onIconClicked: (View) -> Unit) {
    val selectedIcon = selected

    binding.programIconParent.forEachIndexed { viewPosition, view ->
      view.apply {
        setOnClickListener(IconClickListener(onIconClicked))
        // Page 2, slot 4 gives 2 * 9 + 4 = 22, the same flat index ChangeIconAdapter stores.
        val currentPosition = bindingAdapterPosition * 9 + viewPosition
        if (currentPosition == selectedIcon && !this.isSelected) {
          isSelected = true
          // The listener is set above, so this click reaches the adapter's clickHandler.
          this.performClick()
        }
        (this as IconShield).setIconStyle(styleResources[viewPosition])
      }
    }
  }
}
