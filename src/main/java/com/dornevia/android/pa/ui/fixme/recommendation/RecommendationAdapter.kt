package com.dornevia.android.pa.ui.fixme.recommendation

import android.view.ViewGroup
import com.dornevia.android.hearing.util.getLayoutInflater
import com.dornevia.android.pa.binding.RecommendationItemBinding
import com.dornevia.android.pa.ui.base.ViewBindingBase
import com.dornevia.android.sdk.storage.models.FixMeSetting
import com.dornevia.magnify.R
import com.dornevia.ui.catalog.components.list.BindingViewHolder
import kotlin.properties.Delegates

class RecommendationAdapter : ViewBindingBase<RecommendationItemBinding, FixMeSetting>() {

  // -1 means nothing is selected; any change rebinds all items
  var selectedItemIndex: Int by Delegates.observable(-1) { _, _, _ -> notifyDataSetChanged() }

  override fun onBindViewHolder(
    holder: BindingViewHolder<RecommendationItemBinding>,
    position: Int
  ) {
    holder.binding.cardView.let { card ->
      card.isSelected = position == selectedItemIndex
      // The style and the trailing view both follow the isSelected value set just above, so they
      // stay in step with the selection.
      card.applySelectedStyle(card.isSelected)
      card.isTrailingLottieViewVisible = card.isSelected
      // Only positions 0 and 1 receive a title here; this method sets none for later positions.
      when (position) {
        0 -> card.titleText = card.context.getString(R.string.recommendation_1_title)
        1 -> card.titleText = card.context.getString(R.string.recommendation_2_title)
      }
    }
  }

  /**
   * The binding is inflated with attachToParent false, so this method does not add the view to
   * parent.
   */
  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ) = BindingViewHolder<RecommendationItemBinding>(
      binding = RecommendationItemBinding.inflate(parent.getLayoutInflater(), parent, false)
  )
}
