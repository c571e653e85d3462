package com.dornevia.android.pa.ui.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.dornevia.android.pa.observable.DorneviaSdkInteractor
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import com.dornevia.android.sdk.program.defaults.DefaultProgram
import com.dornevia.android.sdk.programs.model.flag.ProgramFlag
import com.dornevia.android.sdk.util.ApiLevelChecker

class ProgramListLiveData(
    private val interactor: DorneviaSdkInteractor,
    private val programListFilterProvider: ProgramListFilterProvider
) : HomeItemsTransform {

    /**
     * The cast holds because map returns a MediatorLiveData, which is a MutableLiveData subclass.
     * Each upstream list passes through apply.
     */
    private val programs = interactor.programListHolder.map(this::apply) as MutableLiveData<List<HaDeviceProgram>>

    /**
     * Drops programs marked as program key 20 or based on program key 20,
     * unless some program carries the [ProgramFlag.MUSIC] flag.
     */
    private fun filterVisiblePrograms(list: List<HaDeviceProgram>) = if (list.none {
            it.smartSpeakA == ProgramFlag.MUSIC.index
        }) {
        list.filterNot {
            it.isProgramKey20 || it.basedOnProgramKey == 20
        }
    } else {
        list
    }

    /**
     * Picks the programs to show for the selected program and, in the regular case,
     * moves the last TS3 program in front of the anchor program before applying
     * the filter from [programListFilterProvider].
     */
    override fun apply(programs: List<HaDeviceProgram>): List<HaDeviceProgram> {
        val selectedProgram: HaDeviceProgram = interactor.selectedProgram
        return if (ApiLevelChecker.isApi29Enabled() && selectedProgram.isAshaOrSpecial()) {
            filterVisiblePrograms(programs).filter { it.isAshaOrSpecial() }
        }
        // If a special program is selected, show only special programs.
        else if (selectedProgram.isSpecialProgramKey()) {
            // Special programs are shown alone. If none are in the list, the whole list is kept so
            // it is never emptied.
            programs.filter { it.isSpecialProgramKey() }.let {
                // If they couldn't be found, use original list instead.
                if (it.isEmpty()) programs else it
            }
        } else {
            val predicate = programListFilterProvider.get()
            val filtered = programs.filterNot { it.isSpecialProgram }.toMutableList()

            // Index the last TS3 program is moved to when it sits further back.
            val anchorIdx = if (filtered.any { it.isDirectionalOrUnknown }) {
                filtered.indexOfLast {
                    it.isDirectionalOrUnknown || it.programKey == -100
                }
            } else {
                // With no directional or unknown program, the anchor is the selected program if it
                // qualifies, else the default program. It is -1 when that program is absent.
                filtered.indexOf(selectedProgram.takeIf { it.isDirectionalOrUnknown }
                    ?: DefaultProgram.getDefaultProgram())
            }

            if (anchorIdx != -1) {
                val ts3Idx = filtered.indexOfLast { toCheck -> toCheck.isTs3ProgramKey }

                // The TS3 program moves only when it sits behind the anchor.
                if (ts3Idx > anchorIdx) {
                    // Inserting shifts the old entry one place back, hence ts3Idx + 1. Example:
                    // [A,B,C,T], anchor 1, ts3 3 gives [A,T,B,C,T], then removing 4 gives
                    // [A,T,B,C].
                    filtered.add(anchorIdx, filtered[ts3Idx])
                    filtered.removeAt(ts3Idx + 1)
                }
            }

            // The filter runs after reordering, so the moved TS3 position survives.
            return filtered.filter(predicate::test)
        }
    }

    override fun getLiveItems() = programs

}
