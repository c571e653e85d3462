package com.dornevia.android.pa.interactivepersonalization.tagging

import com.dornevia.android.pa.binding.ItemSslTagBinding

private const val FADE_DURATION_MS = 400L

/**
 * Tag adapter that fades out items which are not enabled. No stable ids: each tap rebinds every
 * row (notifyDataSetChanged), so the rows are bound anew rather than kept and animated as changed
 * while FlexboxLayoutManager lays them out again.
 */
internal class TaggingItemAdapter(
    onItemSelected: (Tag) -> Unit
) : TagAdapter(onItemSelected) {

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
}
