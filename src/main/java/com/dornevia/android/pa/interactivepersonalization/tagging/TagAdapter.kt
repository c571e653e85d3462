/*
 * Shows a list of Tag objects as clickable rows in a RecyclerView. Each bind copies the tag's
 * flags onto the row views and rotates an indicator for selected tags. While any tag is expanded,
 * rows other than selected or expanded ones are hidden. All holders share one click timestamp, so
 * a click anywhere within 550 ms of the last accepted one is ignored. An accepted click on an
 * enabled tag calls onItemSelected and then redraws every row.
 */
package com.dornevia.android.pa.interactivepersonalization.tagging

import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView
import com.dornevia.android.hearing.util.getLayoutInflater
import com.dornevia.android.pa.binding.ItemSslTagBinding
import com.dornevia.ui.catalog.components.list.BindingViewHolder

open class TagAdapter(
    val onItemSelected: (Tag) -> Unit
) : RecyclerView.Adapter<TagAdapter.TagViewHolder>() {

    /**
     * Starts at creation time, so clicks within the first 550 ms after the adapter is created are
     * dropped too.
     */
    private var lastClickTime: Long = System.currentTimeMillis()
    var tags: MutableList<Tag> = mutableListOf()
        set(tags) {
            // Copies the list, so the moves below do not reorder the caller's list. The Tag
            // objects themselves are still shared.
            field = tags.toMutableList()
            notifyDataSetChanged()
        }

    fun getItem(position: Int): Tag {
        return tags[position]
    }

    override fun getItemCount(): Int {
        return tags.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        val binding = ItemSslTagBinding.inflate(parent.getLayoutInflater(), parent, false)
        return TagViewHolder(binding)
    }

    fun setAllEnabled(enabled: Boolean) {
        // Does not notify the adapter, so rows show the new state only after the next rebind.
        tags.forEach { it.enabled = enabled }
    }

    /**
     * Moves the row at index 0 to the index where the expanded tag's key appears in the given
     * list. Example: expanded key "b" and a given list [a, b, c] move the first row to index 1.
     */
    fun reorderTags(tags: List<Tag>) {
        val selectedTag = this.tags.firstOrNull { it.expanded }
        selectedTag?.let { tag ->
            val position = tags.indexOfFirst { it.key == tag.key }
            val removedTag = this.tags.removeAt(0)
            this.tags.add(position, removedTag)
            notifyItemMoved(0, position)
        }
    }

    /**
     * Example: the first selected tag at index 3 is removed and reinserted at 0, and the move is
     * animated from 3 to 0. Nothing changes when no tag is selected.
     */
    fun moveSelectedToTop() {
        val selectedIndex = tags.indexOfFirst { it.selected }
        if (selectedIndex != -1) {
            val removedTag = tags.removeAt(selectedIndex)
            tags.add(0, removedTag)
            notifyItemMoved(selectedIndex, 0)
        }
    }

    /**
     * Subclasses that override this must call super, or rows lose their binding and indicator
     * rotation.
     */
    @CallSuper
    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        getItem(position).run {
            holder.bind(this)
            rotateIndicator(holder, this.selected)
        }
    }

    /**
     * Animates to 45 degrees for selected tags and back to 0 otherwise, over 400 ms, on every
     * bind.
     */
    private fun rotateIndicator(holder: TagViewHolder, isSelected: Boolean) {
        holder.binding.indicator
            .animate()
            .rotation(if (isSelected) 45f else 0f)
            .setDuration(400)
            .start()
    }

    inner class TagViewHolder(binding: ItemSslTagBinding) : BindingViewHolder<ItemSslTagBinding>(
        binding
    ) {

        fun bind(tag: Tag) {
            binding.container.apply {
                isSelected = tag.selected
                isEnabled = tag.enabled

                // Ignore clicks that follow the previous one too closely.
                setOnClickListener {
                    val timeNow = System.currentTimeMillis()
                    val minDelay = 550

                    // The timestamp is updated before the enabled check, so a click on a disabled
                    // tag still blocks the next 550 ms.
                    if (timeNow - lastClickTime > minDelay) {
                        lastClickTime = timeNow
                        if (tag.enabled) {
                            invokeOnItemSelected(tag)
                        }
                    }
                }
            }

            with(binding.label) {
                text = tag.sslName
                isSelected = tag.selected
                isEnabled = tag.enabled
                ellipsize = null
            }

            // While a tag is expanded, only selected and expanded tags stay visible.
            val hasExpanded = tags.any { it.expanded }
            if (hasExpanded) {
                when {
                    tag.selected -> itemView.alpha = 1f
                    tag.expanded -> itemView.alpha = 1f
                    else -> itemView.alpha = 0.0f
                }
            }
        }

        private fun invokeOnItemSelected(tag: Tag) {
            onItemSelected(tag)
            // Redraws all rows after the callback, so flag changes made by the callback, such as a
            // new selection or expansion, become visible.
            notifyDataSetChanged()
        }
    }

    companion object
}
