/*
 * Binds the My guide cards into a RecyclerView. Each new row inflates MyGuideItemBinding, and
 * binding a row copies the card's title string id and icon drawable id onto the row's card view.
 */
package com.dornevia.android.pa.ui.fcg.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dornevia.android.pa.binding.MyGuideItemBinding
import com.dornevia.android.pa.ui.base.ItemListAdapter
import com.dornevia.android.pa.ui.fcg.model.FcgCard
import com.dornevia.ui.catalog.components.list.BindingViewHolder

/** The cards of My guide, each with its title and icon. */
class FcgMainAdapter : ItemListAdapter<BindingViewHolder<MyGuideItemBinding>, FcgCard>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<MyGuideItemBinding> =
        BindingViewHolder(MyGuideItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: BindingViewHolder<MyGuideItemBinding>, position: Int) {
        // The card's id is not read here, so two cards with the same title and icon look the same
        // in the list.
        val card = items[position]
        holder.binding.cardView.apply {
            titleTextResId = card.title
            leadingIconIntResource = card.icon
        }
    }
}
