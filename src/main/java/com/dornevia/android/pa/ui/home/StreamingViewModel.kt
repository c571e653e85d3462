/*
 * Drives the streaming ribbon on the home screen by choosing which RibbonItem to show, and whether
 * to show it, from the selected program type and the streaming flag. Two paths reach updateRibbon:
 * the bothEnabled mapping behind selectedIndex, and onProgramSelectedChanged. wasStreaming is
 * armed when a TS3-key program is selected and consumed the first time streaming is then seen, so
 * the entered-mode event is tracked once per such selection. Program list handling is delegated to
 * the HomeItemsTransform passed in.
 */
package com.dornevia.android.pa.ui.home

import android.view.View
import androidx.lifecycle.map
import com.dornevia.android.pa.observable.DorneviaSdkInteractor
import com.dornevia.android.pa.observable.base.SafeMediatorLiveData
import com.dornevia.android.pa.observable.base.postIfDiffer
import com.dornevia.android.pa.router.home.HomeRouter
import com.dornevia.android.hearing.tracking.AnalyticsTracker
import com.dornevia.android.pa.ui.base.BaseViewModel
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import com.dornevia.android.sdk.util.ApiLevelChecker.isApi29Enabled
import com.dornevia.magnify.R
import com.dornevia.ui.catalog.components.bottomsheet.RibbonItem
import java.util.concurrent.atomic.AtomicBoolean

class StreamingViewModel(dorneviaSdkInteractor: DorneviaSdkInteractor,
                         coroutineProvider: ScopeProvider,
                         val router: HomeRouter,
                         homeProgramListDelegate: HomeItemsTransform,
                         private val trackerManager: AnalyticsTracker) : BaseViewModel(coroutineProvider,
    dorneviaSdkInteractor), HomeItemsTransform by homeProgramListDelegate {
    override fun compute(): HomeRouter = router


    private val streamingItem = RibbonItem(R.string.streaming_box,
        R.drawable.icon_streaming,
        R.drawable.background_ribbon_shape_streaming,
        R.color.skinnableColorPrimary)

    /**
     * Same content as streamingItem but a separate instance; ASHA or special programs post this
     * one, while special-key programs post streamingItem.
     */
    private val streamingItemAlt = RibbonItem(R.string.streaming_box,
            R.drawable.icon_streaming,
            R.drawable.background_ribbon_shape_streaming,
            R.color.skinnableColorPrimary)

    private val tvPlayItem = RibbonItem(R.string.streaming_box_tvplay,
            R.drawable.icon_streaming,
            R.drawable.background_ribbon_shape_streaming,
            R.color.skinnableColorPrimary)

    private val streamingOffItem = RibbonItem(R.string.streaming_off_box_tvplay,
        R.drawable.icon_not_streaming,
        R.drawable.background_ribbon_shape_streaming_off,
        R.color.error)

    private val wasStreaming = AtomicBoolean(false)

    val visibility = SafeMediatorLiveData(View.GONE)
    val ribbonItem = SafeMediatorLiveData(streamingItem)

    // Position of the first TS3 program in the list: -1 if there is none, 0 while the list is not loaded
    val selectedIndex = bothEnabled.map {
        // The mapping also refreshes the ribbon as a side effect, and a LiveData map only runs
        // while it has an active observer, so the ribbon follows bothEnabled only while
        // selectedIndex is observed.
        val isStreaming = it as Boolean
        this.updateRibbon(this.selectedProgram, isStreaming)
        this.liveItems.value?.indexOfFirst { it.isTs3ProgramKey } ?: 0
    }

    private fun showStreamingBox(program: HaDeviceProgram) {
        postSafely(visibility, View.VISIBLE)
        ribbonItem.postValue(streamingItemAlt)
    }

    private fun showDexProgram(program: HaDeviceProgram) {
        postSafely(visibility, View.VISIBLE)
        ribbonItem.postValue(streamingItem)
        // Only the special-key path launches program setup tracking when the ribbon is shown.
        trackerManager.launchProgramSetup(program)
    }
    
    private fun showStreamingRibbon(isStreaming: Boolean) {
        val item = if (isStreaming)
            tvPlayItem
        else streamingOffItem
        this.ribbonItem.postValue(item)

        this.visibility.postIfDiffer(View.VISIBLE)

        // compareAndSet flips the flag to false only when it was true, so repeated streaming
        // updates after one selection track the event at most once.
        if (isStreaming && wasStreaming.compareAndSet(true, false)) {
            trackerManager.trackEnteredMode()
        }
    }

    private fun updateRibbon(program: HaDeviceProgram, isStreaming: Boolean) {
        when {
            // Order matters: on API 29+ ASHA or special programs take the streaming box first,
            // while below API 29 they fall through to the special-key and TS3 checks; anything
            // unmatched hides the ribbon.
            isApi29Enabled() && program.isAshaOrSpecial() -> showStreamingBox(program)
            program.isSpecialProgramKey() -> showDexProgram(program)
            program.isTs3Program -> showStreamingRibbon(isStreaming)
            else -> postSafely(visibility, View.GONE)
        }
    }

    override fun onProgramSelectedChanged(oldProgram: HaDeviceProgram?, newProgram: HaDeviceProgram) {
        // Re-selecting the same program does nothing, so wasStreaming is not re-armed and the
        // ribbon is not redrawn.
        if (oldProgram == newProgram) {
            return
        }
        // Arming happens before updateRibbon so that a TS3-key program already streaming counts as
        // entering the mode on this call.
        wasStreaming.set(newProgram.isTs3ProgramKey)
        updateRibbon(newProgram, interactor.isStreaming)
    }
}
