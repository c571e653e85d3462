/*
 * Supplies a RecyclerView with a device's programs. Each program gets one of three holder kinds by
 * its key type and is bound with the current connection state and a resource from
 * ProgramResourceFactory. Focus handling goes to a ProgramSelectionTracker that the adapter owns.
 * Selection can be set by position, by program key, or by program object, and each route ends in
 * the tracker's select. Replacing the list with += resets the selection. When the first program is
 * special or any program is ASHA, it then forces index 0 as the selection.
 */
package com.dornevia.android.pa.controls.programselector

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.NO_POSITION
import com.dornevia.android.pa.binding.ProgramSelectorDexItemBinding
import com.dornevia.android.pa.controls.programselector.holder.LegacyProgramShieldHolder
import com.dornevia.android.pa.controls.programselector.holder.PlainProgramHolder
import com.dornevia.android.pa.controls.programselector.holder.ProgramItemHolder
import com.dornevia.android.pa.controls.programselector.holder.ProgramShieldHolder
import com.dornevia.android.pa.personalprograms.ProgramResourceFactory
import com.dornevia.ui.catalog.util.layoutInflater
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import com.dornevia.android.sdk.connection2.BinauralConnectionState
import com.dornevia.ui.catalog.databinding.ItemProgramSelectorBinding
import kotlin.properties.Delegates

class ProgramsAdapter(
        private val programResourceFactory: ProgramResourceFactory,
) : RecyclerView.Adapter<ProgramItemHolder<*>>() {

    /**
     * The tracker keeps this adapter so its select and clearSelection can call
     * notifyDataSetChanged.
     */
    private val selectionTracker = ProgramSelectionTracker(this)

    /**
     * A switch to DISCONNECTED does not trigger a rebind, so rows keep the state they were last
     * bound with until another refresh.
     */
    var connectionState: BinauralConnectionState by Delegates.observable(BinauralConnectionState.DISCONNECTED) { _, _, newValue ->
        if (newValue != BinauralConnectionState.DISCONNECTED) {
            notifyDataSetChanged()
        }
    }

    /**
     * After +=, the tracker holds this same list instance. Assigning a new list to this property
     * directly does not reach the tracker.
     */
    var programs: MutableList<HaDeviceProgram> = mutableListOf()

    var selectedProgram: HaDeviceProgram? by selectionTracker.selectedProgramProperty()

    /**
     * Every assignment, including a repeat of the current value, runs select and so a full rebind.
     */
    var selectedProgramPosition: Int by Delegates.observable(NO_POSITION) { _, _, newValue ->
        selectionTracker.select(newValue)
    }

    /**
     * Directional keys are found but never applied here. A plain key found at index 3 sets
     * selectedProgramPosition to 3, which calls select(3).
     */
    var selectedProgramKey: Int by Delegates.observable(0) { _, _, newValue ->
        val position = selectionTracker.findPositionOf(newValue)
        if (position != NO_POSITION && !HaDeviceProgram.isDirectionalFocusKey(newValue)) {
            selectedProgramPosition = position
        }
    }

    override fun getItemCount(): Int = programs.size

    /**
     * The programKey is used as the item id, so two programs with the same key get the same id.
     */
    override fun getItemId(position: Int): Long = programs[position].programKey.toLong()

    /**
     * The branches are checked in order: special, then ASHA, then directional. A program matching
     * several of them takes the first.
     */
    override fun getItemViewType(position: Int): Int = when {
        programs[position].isSpecialProgramKey() -> TYPE_SPECIAL
        programs[position].isAshaProgramKey() -> TYPE_ASHA
        programs[position].isDirectionalOrUnknown -> TYPE_DIRECTIONAL
        else -> TYPE_PERSONAL
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        selectionTracker.attach(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        selectionTracker.detach()
    }

    operator fun plusAssign(newPrograms: List<HaDeviceProgram>) {
        // List equality is element-wise, so passing a list with the same contents skips the
        // replacement and the selection reset.
        if (newPrograms != programs) {
            programs.apply {
                clear()
                addAll(newPrograms)
            }
                    .also {
                        selectionTracker.programs = it
                        selectionTracker.clearSelection()
                    }
        }

        // This check runs even when the list was unchanged. first() cannot fail here, because
        // programs is non-empty and has the same contents as newPrograms. An ASHA program at index
        // 2 still leads to index 0 being selected.
        if (isFirstProgramFlagged(programs) || programs.hasFlaggedProgram()) {
            selectionTracker.clearSelection()
            // The key observer may already select the first program's position. The position
            // assignment then selects 0 regardless, so select can run twice.
            selectedProgramKey = newPrograms.first().programKey
            selectedProgramPosition = 0
        }
    }

    private fun bindProgramTo(holder: ProgramItemHolder<*>, position: Int) {
        val program = programs[position]
                .let { assignedProgram -> selectedProgram?.takeIf { assignedProgram.isDirectionalOrUnknown && it.isDirectionalOrUnknown } ?: assignedProgram }
        val programResource = programResourceFactory.create(program)
        holder.bind(program, connectionState, programResource)
    }

    override fun onViewRecycled(holder: ProgramItemHolder<*>) {
        selectionTracker.forgetHolder(holder)
    }

    /**
     * TYPE_PERSONAL, and any unknown type, falls through to the legacy shield holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProgramItemHolder<*> {
        val holder: ProgramItemHolder<*> = when (viewType) {
            TYPE_DIRECTIONAL -> {
                val shieldItemBinding = ItemProgramSelectorBinding.inflate(parent.layoutInflater)
                ProgramShieldHolder(shieldItemBinding)
            }
            TYPE_SPECIAL, TYPE_ASHA -> {
                val selectorBinding = ProgramSelectorDexItemBinding.inflate(parent.layoutInflater)
                PlainProgramHolder(selectorBinding)
            }
            else -> {
                val shieldItemBinding = ItemProgramSelectorBinding.inflate(parent.layoutInflater)
                LegacyProgramShieldHolder(shieldItemBinding)
            }
        }

        return holder
    }

    override fun onBindViewHolder(holder: ProgramItemHolder<*>, position: Int) {
        bindProgramTo(holder, position)
        // Content is bound first, then the focus state for the holder's position.
        selectionTracker.bindSelection(position, holder)
    }

    private fun List<HaDeviceProgram>.hasFlaggedProgram() = any { program ->
        program.isAshaProgramKey()
    }

    private fun isFirstProgramFlagged(programs: List<HaDeviceProgram>): Boolean {
        return programs.firstOrNull()?.isSpecialProgramKey() ?: false
    }

    companion object {
        /**
         * These values only need to be distinct from each other. Item view types are compared, not
         * ordered.
         */
        private const val TYPE_DIRECTIONAL = 1
        private const val TYPE_PERSONAL = 0
        private const val TYPE_SPECIAL = 2
        private const val TYPE_ASHA = 4
    }
}
