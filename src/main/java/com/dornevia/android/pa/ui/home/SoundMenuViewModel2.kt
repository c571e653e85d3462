/*
 * Builds help content for the sound menu and publishes it as one-shot LiveData events, logging
 * each help view with the tracker. loadMixerItems and loadTvVolumeItems post help item lists to
 * soundMenuItems. publishHomeSound posts a program category to soundMenuState. The
 * program-dependent calls read the interactor's selected program at the moment they run.
 */
package com.dornevia.android.pa.ui.home

import androidx.annotation.IdRes
import androidx.lifecycle.ViewModel
import com.dornevia.android.pa.observable.DorneviaSdkInteractor
import com.dornevia.android.hearing.tracking.AnalyticsTracker
import com.dornevia.android.hearing.tracking.TrackingEvents.ModeLabels
import com.dornevia.android.hearing.util.HelpItemsBuilder
import com.dornevia.android.hearing.util.HelpItemsBuilder.HelpProgramType
import com.dornevia.android.hearing.util.ModelUtils
import com.dornevia.ui.catalog.components.help.HelpItem
import common.lifecycle.event.SingleLiveEvent

class SoundMenuViewModel2(private val interactor: DorneviaSdkInteractor,
                          private val trackerManager: AnalyticsTracker) : ViewModel() {

    val soundMenuState = SingleLiveEvent<HelpProgramType>()
    val soundMenuItems = SingleLiveEvent<List<HelpItem>>()

    fun loadMixerItems(@IdRes layoutId: Int) {
        val selectedProgram = interactor.selectedProgram

        // Branches are checked in order, so a program matching several conditions gets the first
        // matching help set; a program matching none yields null.
        val helpItems = when {
            selectedProgram.isAshaOrSpecial() -> HelpItemsBuilder.soundMixerStreamHelp(layoutId)
            ModelUtils.isHearingAidReady(selectedProgram) -> HelpItemsBuilder.soundMixerMtHelp(layoutId)
            selectedProgram.isTs3Program -> HelpItemsBuilder.soundMixerTvPlayHelp(layoutId)
            ModelUtils.isAvailable(selectedProgram) -> HelpItemsBuilder.soundMixerZenHelp(layoutId)
            else -> null
        }

        // On null nothing is posted and no help usage is tracked.
        helpItems?.apply {
            soundMenuItems.postValue(helpItems)
            trackerManager.trackHelpUsed("sound_mixer", ModeLabels.forProgram(selectedProgram))
        }
    }

    fun loadTvVolumeItems(@IdRes layoutId: Int) {
        val list = HelpItemsBuilder.tvVolumeHelp(layoutId)
        soundMenuItems.postValue(list)
        trackerManager.trackHelpUsed("tv_volume", ModeLabels.tvMode())
    }

    fun publishHomeSound() {
        val selectedProgram = interactor.selectedProgram
        // The special-key check comes before isAshaOrSpecial, so those programs report DEX rather
        // than ASHA; any program that matches no check falls back to NORMAL.
        val (state, label) = when {
            selectedProgram.isSpecialProgramKey() -> HelpProgramType.DEX to ModeLabels.dexMode()
            selectedProgram.isAshaOrSpecial() -> HelpProgramType.ASHA to ModeLabels.ashaMode()
            selectedProgram.isTs3Program -> HelpProgramType.TV to ModeLabels.tvMode()
            else -> HelpProgramType.NORMAL to ModeLabels.normalMode()
        }

        soundMenuState.postValue(state)
        trackerManager.trackHelpUsed("home", label)
    }
}
