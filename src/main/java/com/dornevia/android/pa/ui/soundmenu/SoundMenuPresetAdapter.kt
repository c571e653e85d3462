/*
 * Shows preset rows in a RecyclerView with one highlighted preset, using the same selection scheme
 * as the sound menu adapter. submitPresets replaces the list and rebinds everything. Setting
 * selectedPresetItemPosition stores the previous position in selectedPosition and rebinds. Each
 * bind marks a holder selected only when its position matches. Positions serve as item IDs and are
 * declared stable.
 */
package com.dornevia.android.pa.ui.soundmenu

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dornevia.android.pa.binding.PresetItemBinding
import com.dornevia.android.pa.ui.soundmenu.g.PresetViewHolder
import com.dornevia.ui.catalog.util.layoutInflater
import kotlin.properties.Delegates

class SoundMenuPresetAdapter : RecyclerView.Adapter<PresetViewHolder>() {

    var selectedPresetItemPosition: Int by Delegates.observable(-1) { _, old: Int, _ ->
        updateSelection(old)
    }

    private var presetItems: List<PresetMenuItem> by Delegates.observable(emptyList()) { _, _, _ ->
        notifyDataSetChanged()
    }
    private var selectedPosition = -1
    private var autoSelect: Boolean = true

    private fun bindSelection(holder: PresetViewHolder) {
        when (holder.adapterPosition) {
            selectedPresetItemPosition -> holder.setPresetSelected(true)
            selectedPosition -> holder.setPresetSelected(false)
            else -> holder.setPresetSelected(false)
        }
    }

    override fun getItemCount(): Int = presetItems.size

    override fun getItemId(position: Int) = position.toLong()

    init {
        // Must run before any observer registers, or RecyclerView throws; IDs equal positions, so
        // they stay tied to an item only while the list keeps its order.
        setHasStableIds(true)
    }

    override fun onBindViewHolder(holder: PresetViewHolder, position: Int) {
        holder.bind(presetItems[position])
        bindSelection(holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): PresetViewHolder {
        val from = parent.layoutInflater
        val binding = PresetItemBinding.inflate(from, parent, false)
        binding.apply {
            presetItem.layoutParams = presetItem.layoutParams.apply {
                // Each row gets an equal share of the parent's measured width, e.g. 900 px over 3
                // presets gives 300 px; the count used is itemCount at the moment the holder is
                // created.
                this.width = parent.measuredWidth / itemCount
            }
        }
        return PresetViewHolder(binding)
    }

    override fun onViewRecycled(holder: PresetViewHolder) {
        if (holder.adapterPosition != RecyclerView.NO_POSITION) {
            // The remembered position is cleared only when the selection equals it and its own
            // holder is being recycled.
            if (selectedPresetItemPosition == selectedPosition) {
                if (selectedPosition == holder.adapterPosition) {
                    selectedPosition = -1
                    autoSelect = true
                }
                super.onViewRecycled(holder)
            }

        }
    }

    private fun updateSelection(old: Int) {
        if (selectedPresetItemPosition == old) return

        if (autoSelect)
            selectedPosition = old

        // Unlike the menu adapter, clearing the selection to -1 also rebinds, so the previously
        // selected row is redrawn unselected.
        if (presetItems.isNotEmpty() && selectedPresetItemPosition <= presetItems.size)
            notifyDataSetChanged()
    }

    /**
     * Any call rebinds all rows, even when the same list is passed.
     */
    fun submitPresets(newPresets: List<PresetMenuItem>) {
        presetItems = newPresets
    }
}
