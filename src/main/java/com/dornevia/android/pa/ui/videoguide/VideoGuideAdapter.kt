/*
 * Shows a fixed list of video guides in a RecyclerView, inflating one item layout per row. Each
 * card's title is set from the guide's description string resource, resolved through the context
 * the adapter holds.
 */
package com.dornevia.android.pa.ui.videoguide

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.recyclerview.widget.RecyclerView
import com.dornevia.android.pa.binding.ItemVideoGuideBinding
import com.dornevia.ui.catalog.util.layoutInflater
import com.dornevia.ui.catalog.components.list.BindingViewHolder
import common.content.video.model.VideoGuide

@Keep
class VideoGuideAdapter(
    val context: Context,
    private val videoGuideList: List<VideoGuide>
) : RecyclerView.Adapter<BindingViewHolder<ItemVideoGuideBinding>>() {
    
    /**
     * The position is used as given, so an index outside the list throws.
     */
    private fun getItem(position: Int): VideoGuide = videoGuideList[position]

    override fun getItemCount() = videoGuideList.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder<ItemVideoGuideBinding> {
        val binding = ItemVideoGuideBinding.inflate(
            parent.layoutInflater,
            parent,
            false
        )
        return BindingViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<ItemVideoGuideBinding>,
        position: Int
    ) {
        // The description is a string resource id, turned into text at bind time, so the title
        // follows the context's current locale.
        holder.binding.cardView.titleText = context.getString(getItem(position).description)
    }

}
