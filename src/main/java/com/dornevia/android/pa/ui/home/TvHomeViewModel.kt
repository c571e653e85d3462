/*
 * Manages TV streaming prompts on the home screen. These are a one-time help overlay, a
 * tvPlayEvent when a TS3-key program is streaming, and a prompt when the hearing aid reports the
 * TS3 mute button value. checkTvPlay shows the overlay, and dismissOverlay clears it and persists
 * ts3HelpShown so later checkTvPlay calls stay silent. Reactions to streaming changes and mute
 * results are set up as mapped LiveData in init.
 */
package com.dornevia.android.pa.ui.home

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.dornevia.android.pa.observable.DorneviaSdkInteractor
import com.dornevia.android.pa.preferences.AppPreferences
import com.dornevia.android.pa.router.home.HomeRouter
import com.dornevia.android.hearing.tracking.AnalyticsTracker
import com.dornevia.android.pa.ui.base.BaseViewModel
import com.dornevia.android.pa.ui.base.postUnit
import com.dornevia.android.hearing.util.DelayedFlag
import com.dornevia.android.sdk.connection.programs.hasTvProgram
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import com.dornevia.android.sdk.ble3.Ts3BoxPrefs

class TvHomeViewModel(private val dorneviaSdkInteractor: DorneviaSdkInteractor,
                      coroutineProvider: ScopeProvider,
                      private val tvPrefsHelper: Ts3BoxPrefs,
                      private val sharedPreferences: AppPreferences,
                      val router: HomeRouter,
                      private val trackerManager: AnalyticsTracker) : BaseViewModel(coroutineProvider,
    dorneviaSdkInteractor), LifecycleObserver {
    override fun compute(): HomeRouter = router


    init {
        MutableLiveData<Any>()
        MutableLiveData<Any>()
    }

    private val promptEvent = MutableLiveData<Unit>()
    val tvPlayEvent = MutableLiveData<Unit>()
    val overlayVisible = DelayedFlag(1200, false)

    val programs = dorneviaSdkInteractor.programListHolder.distinctUntilChanged()

    /**
     * Looked up once on first use; if findProgram returns null, a mute press posts no prompt and
     * records no alert.
     */
    private val defaultTvProgram by lazy { interactor.findProgram(100) }

    init {
        bothEnabled.map {
            val isStreaming = it as Boolean
            val program = this.selectedProgram
            this.scheduleOverlay(program, isStreaming)
        }

        interactor.muteInteractor.map {
            val result = it as Result<Short>
            result.onSuccess { value ->
                if (value == TS3_MUTE_PROGRAM_BUTTON) {
                    // An empty tvStreamId always prompts; otherwise the prompt appears only if no
                    // alert was recorded for that stream, and the alert is marked shown either
                    // way.
                    defaultTvProgram?.let { program ->
                        if (program.tvStreamId.isEmpty() || !tvPrefsHelper.isAlertShown(program.tvStreamId))
                            promptEvent.postUnit()
                        tvPrefsHelper.setAlertShown(true, program.tvStreamId)
                    }
                }
            }.onFailure { error -> error.message }
            Unit
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun dismissOverlay() {
        // The flag is persisted before hiding, so a later checkTvPlay will not show the overlay
        // again.
        sharedPreferences.ts3HelpShown = true
        postSafely(overlayVisible, false)
    }

    fun checkTvPlay() {
        // Demo mode, help already shown, or a list without a TV program each suppress both the
        // overlay and the paired tracking event.
        if (!interactor.isDemoMode && !sharedPreferences.ts3HelpShown && interactor.programList.hasTvProgram()) {
            overlayVisible.postValue(true)
            trackerManager.trackTvPlayPaired()
        }
    }

    private fun scheduleOverlay(program: HaDeviceProgram, isStreaming: Boolean, delay: Long = 0L) {
        // With the default delay of 0 the event still goes through the handler queue rather than
        // posting at once; a non-TS3 program or no streaming resets the interactor's streaming
        // state instead.
        if (program.isTs3ProgramKey && isStreaming)
            handler.postDelayed({ tvPlayEvent.postUnit() }, delay)
        else
            interactor.resetStreamingState()
    }

    companion object {
        /**
         * Mute value that, when reported successfully, triggers the TV alert check in init.
         */
        private const val TS3_MUTE_PROGRAM_BUTTON: Short = 14
    }
}
