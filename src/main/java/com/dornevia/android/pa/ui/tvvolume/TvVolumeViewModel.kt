/*
 * Holds the volume state for a TV volume screen and sends the user's volume changes to the
 * interactor. Lifecycle callbacks drive it. On resume it records the current equalizer value as a
 * baseline, refreshes the sound-in flag and reposts the volume levels. On pause it hands that
 * baseline to the tracker along with a lambda that reads the equalizer value. Program changes and
 * any connection state other than DISCONNECTED also repost the levels.
 */
package com.dornevia.android.pa.ui.tvvolume

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.dornevia.android.pa.observable.DorneviaSdkInteractor
import com.dornevia.android.pa.observable.base.SafeMediatorLiveData
import com.dornevia.android.pa.observable.base.postIfDiffer
import com.dornevia.android.pa.router.home.HomeRouter
import com.dornevia.android.hearing.tracking.AnalyticsTracker
import com.dornevia.android.pa.ui.base.BaseViewModel
import com.dornevia.android.hearing.util.mergeLiveDataVararg
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.android.sdk.connection2.BinauralConnectionState
import com.dornevia.android.sdk.connection2.Side
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import kotlinx.coroutines.launch
import kotlin.math.max

open class TvVolumeViewModel(
    dorneviaSdkInteractor: DorneviaSdkInteractor,
    coroutineProvider: ScopeProvider,
    private val router: HomeRouter,
    private val trackerManager: AnalyticsTracker
) : BaseViewModel(coroutineProvider, dorneviaSdkInteractor) {

    override val leftVolume: SafeMediatorLiveData<Int> = SafeMediatorLiveData(selectedProgram.volumeSteps - 1)
    override val rightVolume = SafeMediatorLiveData(interactor.getRightVolume())
    /**
     * Re-evaluated whenever the equalizer value or either program source emits. The map ignores
     * the emitted value and takes the larger of the two current program values, so left 3 and
     * right 5 give 5. Both must be non-null by then because of the !! calls, and
     * distinctUntilChanged drops a repeated 5.
     */
    open val volumeMax: LiveData<Int> = SafeMediatorLiveData(interactor.equalizerValue)
        .mergeLiveDataVararg(leftProgram, rightProgram)
        .map {
            max(leftProgram.value!!, rightProgram.value!!)
        }
        .distinctUntilChanged()
    open val soundInEnabled: MutableLiveData<Boolean> =
        interactor.soundInAvailable.distinctUntilChanged().map { it } as MutableLiveData<Boolean>

    /**
     * Stores the volume level at resume, so that the start and end positions
     * of the volume level change can be tracked on pause.
     * Initially set to an invalid value.
     */
    private var lastVolume = -1

    open fun toggleSoundIn() = viewModelScope.launch(coroutineProvider.defaultContext) {
        val mt = interactor.isMtOrActiveZen().not()
        trackerManager.trackMuteToggled(mt, true)
        interactor.setMuteRight(mt)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    open fun onResume() {
        // The baseline is read again on every resume, so the pause report starts from the value at
        // the beginning of this visible period.
        lastVolume = interactor.equalizerValue
        soundInEnabled.postIfDiffer(interactor.isMtOrActiveZen())
        postVolumeLevels()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    open fun trackSoundIn() {
        // A lambda is passed rather than a value, so the equalizer value it yields is read
        // whenever the lambda is invoked, not here.
        trackerManager.launchIntegerUpdate(lastVolume) { interactor.equalizerValue }
    }

    override fun onProgramSelectedChanged(oldProgram: HaDeviceProgram?, newProgram: HaDeviceProgram) {
        postVolumeLevels()
    }

    override fun compute(): HomeRouter = router

    override fun onConnectionStateChanged(connState: BinauralConnectionState) {
        super.onConnectionStateChanged(connState)
        // A disconnect leaves the posted levels as they are; every other state reposts them.
        if (connState != BinauralConnectionState.DISCONNECTED) {
            postVolumeLevels()
        }
    }

    open fun setVolume(
        level: Int,
        check: Boolean
    ) {
        // One level is applied to both sides together, and the check flag is passed through as
        // byHand.
        interactor.applySideVolume(
            Side.BOTH,
            leftVolume = level,
            rightVolume = level,
            byHand = check
        )
    }
}
