/*
 * Tracks which program row is selected and which was selected just before, so that a RecyclerView
 * row can animate into focus and the old row can animate out only while it is on screen. The
 * adapter owns the tracker and forwards its attach, detach and recycle callbacks to it. It also
 * hands over its program list. select and clearSelection change the positions and then force a
 * full rebind. During that rebind, bindSelection reads both positions for each row.
 * selectedProgramProperty exposes the selection as a program object, mapping writes to a position
 * through findPositionOf.
 */
package com.dornevia.android.pa.controls.programselector

import android.graphics.Rect
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.NO_POSITION
import com.dornevia.android.pa.controls.programselector.holder.ProgramItemHolder
import com.dornevia.android.hearing.util.locationOnScreen
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import com.dornevia.ui.catalog.util.end
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class ProgramSelectionTracker(private val programsAdapter: ProgramsAdapter) {

    private var recyclerView: RecyclerView? = null

    private var layoutManager: LinearLayoutManager? = null

    /**
     * This is set only by attach. isPositionVisible reads it only after its recyclerView and
     * layoutManager checks pass, and those are assigned in the same attach call.
     */
    private lateinit var visibleRange: IntRange

    private val visibleRect: Rect = Rect()

    /**
     * This is the last selected row, kept only while visible, so bindSelection can animate that
     * row out of focus.
     */
    private var previousPosition = NO_POSITION

    var selectedPosition = NO_POSITION
        private set

    var programs: List<HaDeviceProgram> = ArrayList()

    /**
     * The delegate backs ProgramsAdapter.selectedProgram. Reads are derived from selectedPosition
     * and the programs list, and writes move the selection.
     */
    fun selectedProgramProperty() = object : ReadWriteProperty<ProgramsAdapter, HaDeviceProgram?> {
        private var stored: HaDeviceProgram? = null

        override fun getValue(thisRef: ProgramsAdapter, property: KProperty<*>): HaDeviceProgram? {
            // Reads return null when the list is empty, nothing is selected, or the position is
            // beyond the list, for example position 4 in a 3-item list.
            if (programs.isEmpty() || selectedPosition == NO_POSITION || programs.size <= selectedPosition) {
                return null
            }
            val chosenProgram = programs[selectedPosition]

            // The stored program wins only when both it and the selected slot are directional
            return stored?.run {
                takeIf { chosenProgram.isDirectionalOrUnknown && isDirectionalOrUnknown }
            } ?: chosenProgram
        }

        override fun setValue(thisRef: ProgramsAdapter, property: KProperty<*>, value: HaDeviceProgram?) {
            stored = value
            // A null write only clears the stored program. selectedPosition is left as it was, so
            // later reads still return the program in that slot.
            if (value == null) return

            // When no program matches, this is NO_POSITION, so select clears the selection and
            // reads then return null.
            val targetPosition = findPositionOf(value.programKey)
            select(targetPosition)
        }
    }

    /**
     * This records 0 to the end of the view's drawing rect. isPositionVisible compares that range
     * with the first screen coordinate of an item view.
     */
    private fun updateVisibleRange(view: RecyclerView) {
        view.getDrawingRect(visibleRect)
        val range = visibleRect.end(view.context)
        visibleRange = IntRange(0, range)
    }

    /**
     * Visibility is tested first against the layout manager's visible window, then against the
     * on-screen coordinate of an already bound holder. For NO_POSITION (-1), the window never
     * contains it and no holder exists at -1, so the result is false.
     */
    private fun isPositionVisible(position: Int): Boolean {
        if (recyclerView == null || recyclerView?.adapter == null || layoutManager == null) {
            return false
        }

        val lm = layoutManager ?: return false
        // When all four lookups return NO_POSITION, nothing is laid out yet, so no row counts as
        // visible.
        if (lm.findFirstCompletelyVisibleItemPosition() == NO_POSITION
                && lm.findLastCompletelyVisibleItemPosition() == NO_POSITION
                && lm.findFirstVisibleItemPosition() == NO_POSITION
                && lm.findLastVisibleItemPosition() == NO_POSITION) return false

        val firstVisiblePosition = lm.findFirstVisibleItemPosition()
        val lastVisiblePosition = lm.findLastVisibleItemPosition()
        // For example, with first = 2 and last = 5, position 4 is visible here without looking up
        // a holder.
        if ((firstVisiblePosition..lastVisiblePosition).contains(position)) return true

        val holder = recyclerView?.findViewHolderForAdapterPosition(position)
        return holder?.run {
            visibleRange.contains(itemView.locationOnScreen().first())
        } ?: false
    }

    fun attach(rv: RecyclerView) {
        recyclerView = rv
        // The cast throws when the RecyclerView uses a layout manager other than
        // LinearLayoutManager.
        layoutManager = rv.layoutManager as LinearLayoutManager
        updateVisibleRange(rv)
    }

    fun detach() {
        // Only the RecyclerView reference is cleared. That alone makes isPositionVisible return
        // false until the next attach.
        recyclerView = null
    }

    fun select(position: Int) {
        // The old selection must be captured before selectedPosition is overwritten; otherwise
        // bindSelection could not find the row to animate out.
        previousPosition = selectedPosition
        // The previous position is kept only when it is currently visible.
        if (!isPositionVisible(previousPosition)) {
            previousPosition = NO_POSITION
        }
        selectedPosition = position
        // A full refresh is needed because both the new row and the old row must be rebound
        // through bindSelection.
        programsAdapter.notifyDataSetChanged()
    }

    /**
     * The holder's bindingAdapterPosition picks the branch, and the position argument only feeds
     * the visibility check. When the same row is selected again, it matches both positions and the
     * first branch focuses it.
     */
    fun bindSelection(position: Int, selectableViewHolder: ProgramItemHolder<*>) = with(selectableViewHolder) {
        when (bindingAdapterPosition) {
            selectedPosition -> setFocusState(inFocus = true, animate = true)
            previousPosition -> {
                val isVisible = isPositionVisible(position)
                setFocusState(inFocus = false, animate = isVisible)
            }
            else -> setFocusState(inFocus = false, animate = false)
        }
    }

    /**
     * The first match in list order wins. The result is NO_POSITION for an empty list or when
     * nothing matches.
     */
    fun findPositionOf(programKey: Int) : Int {
        // a directional key is matched by the directional program rather than by an exact key
        if (HaDeviceProgram.isDirectionalFocusKey(programKey)) {
            programs.forEachIndexed { index, program ->
                if (program.isDirectionalOrUnknown) {
                    return index
                }
            }
        } else {
            programs.forEachIndexed { index, program ->
                if (program.programKey == programKey) {
                    return index
                }
            }
        }

        return NO_POSITION
    }

    fun clearSelection() {
        selectedPosition = NO_POSITION
        previousPosition = NO_POSITION
        programsAdapter.notifyDataSetChanged()
    }

    /**
     * A recycled row that was the previous selection is forgotten, so it is not animated out of
     * focus when its view is reused.
     */
    fun forgetHolder(holder: ProgramItemHolder<*>) {
        if (previousPosition == holder.bindingAdapterPosition) {
            previousPosition = NO_POSITION
        }
    }
}
