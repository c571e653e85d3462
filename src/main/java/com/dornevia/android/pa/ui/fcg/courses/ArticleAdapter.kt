/*
 * Renders each FcgScreen as one article page: its screen items go into the page container through
 * the ItemRenderer, and the page's action button reports that page's position. Actions raised by
 * rendered items go to the screen-action callback. Callers must assign fcgLayoutInflaterImpl
 * before the first bind, and should register both callbacks through the setters before events
 * matter.
 */
package com.dornevia.android.pa.ui.fcg.courses

import android.view.ViewGroup
import androidx.core.view.isVisible
import com.dornevia.android.pa.binding.ArticleItemBinding
import com.dornevia.android.pa.layoutengine.ItemRenderer
import com.dornevia.android.pa.layoutengine.models.FcgAction
import com.dornevia.android.pa.layoutengine.models.FcgScreen
import com.dornevia.android.pa.ui.base.ItemListAdapter
import com.dornevia.android.hearing.util.getLayoutInflater
import com.dornevia.ui.catalog.components.list.BindingViewHolder

class ArticleAdapter : ItemListAdapter<BindingViewHolder<ArticleItemBinding>, FcgScreen>() {
  /**
   * Must be assigned before onBindViewHolder first runs, or reading it throws
   * UninitializedPropertyAccessException.
   */
  lateinit var fcgLayoutInflaterImpl: ItemRenderer

  /**
   * Both callbacks start null, so actions and button clicks that arrive before a setter runs are
   * dropped through the safe-call invoke.
   */
  private var onScreenAction: ((FcgAction) -> Unit)? = null
  private var onPagePositionSelected: ((Int) -> Unit)? = null

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ArticleItemBinding> {
    return BindingViewHolder(ArticleItemBinding.inflate(parent.getLayoutInflater(), parent, false))
  }

  override fun onBindViewHolder(holder: BindingViewHolder<ArticleItemBinding>, position: Int) {
    val screenItems = items[position].screenItems
    holder.binding.apply {
      fcgLayoutInflaterImpl.renderItems(screenItems, articleContainer, false) { action ->
        onScreenAction?.invoke(action)
      }

      actionButton.setOnClickListener {
        onPagePositionSelected?.invoke(position)
      }
      // The last page shows no button.
      actionButton.isVisible = position != itemCount - 1
    }
  }

  fun setOnPagePositionSelected(pagePositionSelected: ((Int) -> Unit)) {
    onPagePositionSelected = pagePositionSelected
  }

  fun setOnScreenAction(action: ((FcgAction) -> Unit)) {
    onScreenAction = action
  }
}
