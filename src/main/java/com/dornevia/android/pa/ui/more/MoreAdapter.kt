/*
 * Fills each list row's card view from a MoreScreenItem, setting its title and icon resources and
 * showing a trailing icon only for consent items. Rows are inflated from MoreItemBinding without
 * attaching to the parent, because RecyclerView adds them itself.
 */
package com.dornevia.android.pa.ui.more

import android.view.ViewGroup
import androidx.annotation.Keep
import com.dornevia.android.pa.binding.MoreItemBinding
import com.dornevia.android.pa.router.home.MoreItemType
import com.dornevia.android.pa.router.home.MoreScreenItem
import com.dornevia.android.pa.ui.base.ViewBindingBase
import com.dornevia.android.hearing.util.getLayoutInflater
import com.dornevia.ui.catalog.components.list.BindingViewHolder

@Keep
class MoreAdapter : ViewBindingBase<MoreItemBinding, MoreScreenItem>() {

    init {
        // Called in init because RecyclerView rejects this change once the adapter has registered
        // observers.
        setHasStableIds(true)
    }

    override fun onBindViewHolder(holder: BindingViewHolder<MoreItemBinding>, position: Int) {
        holder.binding.cardView.apply {
            items[position].also {
                titleTextResId = it.title
                leadingIconIntResource = it.icon
                isTrailingIconVisible = it.moreItemType == MoreItemType.CONSENT
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<MoreItemBinding> =
        BindingViewHolder(
            MoreItemBinding.inflate(parent.getLayoutInflater(), parent, false)
        )
}
