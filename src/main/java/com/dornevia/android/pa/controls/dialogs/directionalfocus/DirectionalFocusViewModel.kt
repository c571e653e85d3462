/*
 * Handles the directional focus dialog: it reports which hearing aid sides are connected, names
 * the first program and turns a leaf tap into a program change. Leaf taps are tracked and then
 * handled after 300 ms by selectLeaf. selectLeaf maps the leaf to a program key, merges that
 * program with the first program read at construction, stores it on the interactor and sends it to
 * the devices on the IO context. refreshLeaf must be called for the side flags to update.
 * Selection changes come back through onProgramSelectedChanged, which emits programChangedEvent.
 */
package com.dornevia.android.pa.controls.dialogs.directionalfocus

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope

import com.dornevia.android.hearing.tracking.AnalyticsTracker
import com.dornevia.android.hearing.util.nonNull
import com.dornevia.android.pa.datasharing.EventRunner
import com.dornevia.android.pa.observable.DorneviaSdkInteractor
import com.dornevia.android.pa.personalprograms.ProgramResourceFactory
import com.dornevia.android.pa.personalprograms.nameLocalized
import com.dornevia.android.pa.router.home.HomeRouter
import com.dornevia.android.pa.ui.base.BaseViewModel
import com.dornevia.android.sdk.connection2.BinauralConnectionState
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import com.dornevia.android.sdk.program.defaults.DefaultProgram

import common.lifecycle.event.SingleLiveEvent

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * ViewModel class responsible for DirectionalFocus state
 */
class DirectionalFocusViewModel(val programResourcesFactory: ProgramResourceFactory,
                                private val eventRunnerProvider: EventRunner,
                                private val router: HomeRouter,
                                coroutineProvider: ScopeProvider,
                                dorneviaSdkInteractor: DorneviaSdkInteractor,
                                private val trackerManager: AnalyticsTracker
) : BaseViewModel(coroutineProvider, dorneviaSdkInteractor) {

    /**
     * Posted only when a previous program existed and the new one has a different key.
     */
    val programChangedEvent = SingleLiveEvent<Boolean>()

    /**
     * Set only by refreshLeaf, so both flags stay unset until it first runs.
     */
    val leftLeafEnabled = MutableLiveData<Boolean>()
    val rightLeafEnabled = MutableLiveData<Boolean>()

    /**
     * Holds the connection state read at construction until refreshLeaf posts a newer one.
     */
    val currentLeaf = MutableLiveData(interactor.connectionState)
    /**
     * The cast holds because map returns a MediatorLiveData; nonNull keeps null programs out of
     * the map.
     */
    val currentProgramId: MutableLiveData<Int> = selectedProgramLive.nonNull().map {
        it.programKey
    } as MutableLiveData<Int>

    /**
     * Read once at construction, so later changes to the program list are not seen here, in
     * goToFirstProgram or in selectLeaf.
     */
    private val firstProgram = interactor.programList.firstOrNull()
    /**
     * Unlike firstProgram, this reads the list again when the LiveData becomes active.
     */
    val programName = liveData {
        // Nothing is emitted while the program list is empty.
        val name = interactor.programList.firstOrNull()?.nameLocalized(programResourcesFactory)
        if (name != null) emit(name)
    }

    fun refreshLeaf() {
        // The state is read once, so the leaf and both flags come from the same value. postValue
        // lets this run off the main thread.
        interactor.connectionState.also {
            currentLeaf.postValue(it)
            leftLeafEnabled.postValue(isLeftEnabled(it))
            rightLeafEnabled.postValue(isRightEnabled(it))
        }
    }

    fun goToFirstProgram() {
        trackExit("go_to_first")
        // Does nothing if the list was empty at construction, but the exit is still tracked.
        firstProgram?.let { interactor.selectedProgram = it }
    }

    private fun isLeftEnabled(leaf: BinauralConnectionState): Boolean {
        // Under program key 14, the left leaf stays enabled even when only the right side is
        // connected. For example, RIGHT_OF_ONE gives true here but false below.
        if (currentProgramId.value == 14 && (leaf == BinauralConnectionState.RIGHT_OF_TWO || leaf == BinauralConnectionState.RIGHT_OF_ONE)) {
            return true
        }
        return leaf == BinauralConnectionState.TWO_OF_TWO
            || leaf == BinauralConnectionState.LEFT_OF_ONE
            || leaf == BinauralConnectionState.LEFT_OF_TWO
    }

    private fun isRightEnabled(leaf: BinauralConnectionState): Boolean {
        // Mirrors isLeftEnabled: under key 15, the right leaf stays enabled with only the left
        // side connected.
        if (currentProgramId.value == 15 && (leaf == BinauralConnectionState.LEFT_OF_TWO || leaf == BinauralConnectionState.LEFT_OF_ONE)) {
            return true
        }
        return leaf == BinauralConnectionState.TWO_OF_TWO
            || leaf == BinauralConnectionState.RIGHT_OF_ONE
            || leaf == BinauralConnectionState.RIGHT_OF_TWO
    }

    // Maps a leaf to the key of its directional program, -1 if there is none
    @Suppress("NON_EXHAUSTIVE_WHEN")
    private fun leafToProgramId(leaf: DirectionalFocusLeafs.Leaf): Int {
        return when (leaf) {
            DirectionalFocusLeafs.Leaf.FRONT -> 12
            DirectionalFocusLeafs.Leaf.LEFT -> 14
            DirectionalFocusLeafs.Leaf.RIGHT -> 15
            DirectionalFocusLeafs.Leaf.BACK -> 13
            DirectionalFocusLeafs.Leaf.NONE -> {
                // An empty list gives 0, which passes the -1 filter in selectLeaf.
                firstProgram?.programKey ?: 0
            }
            else -> -1
        }
    }

    private fun applyProgram(program: HaDeviceProgram) {
        // The task is built and run on the IO context, not the caller's thread.
        viewModelScope.launch(coroutineProvider.ioContext) {
            eventRunnerProvider.createTask().apply {
                setProgram(program)
                setProgram(interactor.getProgramByKey(programKey))
            }.run()
        }
    }

    fun trackExit(exitVia: String) {
        viewModelScope.launch(coroutineProvider.ioContext) {
            // Records the program selected when the coroutine runs, which may differ from the one
            // at call time.
            trackerManager.trackDirectionalFocusChooser(exitVia, interactor.selectedProgram)
        }
    }

    override fun compute(): HomeRouter {
        return router
    }

    private fun selectLeaf(leaf: DirectionalFocusLeafs.Leaf) {
        // Leaves mapped to -1 are ignored, and a tap on the already selected program returns
        // early.
        leafToProgramId(leaf).takeIf { it != -1 }?.also { programId ->
            if (selectedProgram.programKey == programId) return

            val selectedProgramId = HaDeviceProgram.createForKey(programId)
            // If createForKey yields null, nothing is selected or sent.
            if (selectedProgramId != null) {
                val mergeProgram = DefaultProgram.mergeProgram(
                        firstProgram,
                        selectedProgramId
                )

                // The interactor is updated before the devices receive the program.
                interactor.selectedProgram = mergeProgram
                applyProgram(mergeProgram)
            }
        }
    }

    fun onLeafClicked(focusLeafs: DirectionalFocusLeafs.Leaf) {
        if (focusLeafs != DirectionalFocusLeafs.Leaf.EMPTY_CLICK) {
            // Needs a Focus constant with the same name as the leaf, since valueOf throws
            // otherwise.
            trackerManager.trackDirectionalFocusChanged(DirectionalFocusLeafs.Focus.valueOf(focusLeafs.name))
        }
        trackExit("leaf")

        // Runs on the ViewModel scope's own context. The wait is cancelled along with the
        // ViewModel.
        viewModelScope.launch(viewModelScope.coroutineContext) {
            delay(300)
            selectLeaf(focusLeafs)
        }
    }

    override fun onProgramSelectedChanged(oldProgram: HaDeviceProgram?, newProgram: HaDeviceProgram) {
        if (oldProgram == newProgram) return

        // When the old program is null, as on a first selection, no event is posted.
        val isOldAvailableAndKeysNoMatching = (oldProgram != null && oldProgram.programKey != newProgram.programKey)
        if (isOldAvailableAndKeysNoMatching) {
            programChangedEvent.postValue(true)
        }
    }

    companion object
}
