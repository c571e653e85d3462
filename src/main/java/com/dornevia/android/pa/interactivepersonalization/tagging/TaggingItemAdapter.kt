package com.dornevia.android.pa.interactivepersonalization.tagging

import com.dornevia.android.pa.binding.ItemSslTagBinding

private const val FADE_DURATION_MS = 400L

/**
 * Tag adapter that fades out items which are not enabled. Uses stable ids.
 */
internal class TaggingItemAdapter(
    onItemSelected: (Tag) -> Unit
) : TagAdapter(onItemSelected) {

    /**
     * setHasStableIds has to be called before any observer registers, so it runs in init.
     */
    init {
        setHasStableIds(true)
    }

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        rotateIndicator(holder, getItem(position).enabled)
    }

    private fun rotateIndicator(holder: TagViewHolder, enabled: Boolean) {
        with(holder.binding as ItemSslTagBinding) {
            // Disabled items fade to 38% opacity over 400 ms, and the fade runs again on every
            // bind.
            val alpha = if (enabled) 1.0f else 0.38f

            tagContainer.apply {
                animate().alpha(alpha).setDuration(FADE_DURATION_MS).start()
            }
        }
    }

    /**
     * Ids follow the tag key, not its slot: the lists are rebuilt and reordered, and a positional
     * id made RecyclerView keep and animate a row as the same item while it showed another tag.
     */
    override fun getItemId(position: Int) = getItem(position).key.hashCode().toLong()
}
