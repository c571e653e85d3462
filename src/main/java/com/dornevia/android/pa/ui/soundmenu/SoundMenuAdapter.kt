/*
 * Drives a RecyclerView of SoundMenuItem rows in which at most one row is drawn selected.
 * Assigning menuItems or selectedMenuItemPosition triggers a full rebind through observable
 * delegates. Each bind gives the holder its item, then a selected flag found by comparing the
 * holder's adapter position with selectedMenuItemPosition. When the selection moves, the old
 * position is kept in pendingPosition until the holder at that position is recycled.
 */
package com.dornevia.android.pa.ui.soundmenu

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.core.view.OneShotPreDrawListener
import com.dornevia.android.pa.binding.SoundMenuItemBinding
import com.dornevia.android.pa.ui.soundmenu.g.SoundMenuItemViewHolder
import com.dornevia.ui.catalog.util.layoutInflater
import com.dornevia.magnify.R
import kotlin.properties.Delegates

class SoundMenuAdapter : RecyclerView.Adapter<SoundMenuItemViewHolder>() {

    companion object

    /**
     * Decides whether updateSelection stores the old position; only onViewRecycled writes it, and
     * it sets it back to true.
     */
    private var autoSelectEnabled = true

    /**
     * -1 means no previous position is held.
     */
    private var pendingPosition = -1

    /**
     * Every assignment rebinds all rows, even an equal list, because the observer ignores the old
     * and new values.
     */
    var menuItems: List<SoundMenuItem> by Delegates.observable(emptyList()) { _, _, _ ->
        notifyDataSetChanged()
    }

    /**
     * -1 means nothing is selected; each assignment runs updateSelection with the previous value.
     */
    var selectedMenuItemPosition: Int by Delegates.observable(-1) { _, old: Int, _ ->
        updateSelection(old)
    }

    private fun updateSelection(old: Int) {
        if (selectedMenuItemPosition == old) return

        if (autoSelectEnabled)
            pendingPosition = old

        // Example: with three items, moving from 0 to 2 rebinds every row, so row 0 is redrawn
        // unselected and row 2 selected; setting -1 stores the old position but does not rebind.
        if (selectedMenuItemPosition != -1 && menuItems.isNotEmpty() && selectedMenuItemPosition <= menuItems.size)
            notifyDataSetChanged()
    }

    override fun getItemCount(): Int = menuItems.size


    override fun getItemId(position: Int) =
        position.toLong()


    override fun onViewRecycled(holder: SoundMenuItemViewHolder) {
        if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
            if (selectedMenuItemPosition == pendingPosition) {
                // The remembered position is dropped only when the selection equals it and its own
                // holder goes away.
                if (pendingPosition == holder.bindingAdapterPosition) {
                    pendingPosition = -1
                    autoSelectEnabled = true
                }
                super.onViewRecycled(holder)
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): SoundMenuItemViewHolder {

        val soundMenuItemBinding = SoundMenuItemBinding.inflate(parent.layoutInflater, parent, false)
        // Only with one or two items are the rows sized to share the parent width. Example: 2
        // items, a 1000 px parent and a 16 px margin give 1000/2 - 3*16/2 = 476 px each.
        if (itemCount <= 2) {
            soundMenuItemBinding.soundMenuItem.apply {
                // Waits for the pre-draw pass so that parent.width has been measured before it is
                // read.
                OneShotPreDrawListener.add(this) {
                    this.layoutParams = this.layoutParams.apply {
                        this.width = parent.width / itemCount - (itemCount + 1) *
                                parent.resources.getDimensionPixelSize(R.dimen.medium_margin) / itemCount
                    }
                }
            }
        }

        return SoundMenuItemViewHolder(soundMenuItemBinding)
    }

    private fun bindSelection(b: SoundMenuItemViewHolder) {
        // The selected position wins; all other rows, including the pending one, are drawn
        // unselected.
        when (b.bindingAdapterPosition) {
            selectedMenuItemPosition -> b.setItemSelected(true)
            pendingPosition -> b.setItemSelected(false)
            else -> b.setItemSelected(false)
        }
    }

    override fun onBindViewHolder(holder: SoundMenuItemViewHolder, position: Int) {
        holder.bind(menuItems[position])

        bindSelection(holder)
    }
}
