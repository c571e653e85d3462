/*
 * Turns hearing-aid volumes into left and right display levels and forwards user volume changes to
 * the interactor. Slider input goes through onVolumeChanged to updateVolume, which posts the raw
 * value, recomputes the side's level and writes it to the interactor. Connection and program
 * callbacks recompute and repost all levels, and a program change also holds back changes not made
 * by the user until the user moves a slider. When the observing lifecycle pauses, volume usage is
 * reported if either side was touched.
 */
package com.dornevia.android.pa.ui.rightleftvolume

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.map
import com.dornevia.android.pa.observable.DorneviaSdkInteractor
import com.dornevia.android.pa.observable.base.SafeMediatorLiveData
import com.dornevia.android.pa.router.home.HomeRouter
import com.dornevia.android.hearing.tracking.AnalyticsTracker
import com.dornevia.android.hearing.tracking.TrackingEvents.ModeLabels
import com.dornevia.android.pa.ui.base.BaseViewModel
import com.dornevia.android.hearing.util.clampInt
import com.dornevia.android.hearing.util.mergeLiveData
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.android.sdk.connection2.BinauralConnectionState
import com.dornevia.android.sdk.connection2.Side
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import com.dornevia.magnify.R

class RightLeftVolumeViewModel(
    dorneviaSdkInteractor: DorneviaSdkInteractor,
    val router: HomeRouter,
    coroutineProvider: ScopeProvider,
    private val trackerManager: AnalyticsTracker
) : BaseViewModel(coroutineProvider, dorneviaSdkInteractor), LifecycleObserver {
    override fun compute(): HomeRouter = router

    /**
     * Starts as general_right and becomes general_volume only while a single aid is in use
     * (LEFT_OF_ONE or RIGHT_OF_ONE).
     */
    val title = SafeMediatorLiveData(R.string.general_right)
    val enabled = SafeMediatorLiveData(true)
    /**
     * Display level: 0 while the side is enabled and the program unmutes on volume change, -1
     * while the side is not connected, otherwise raw volume + 1 clamped to 1..defaultProgram.value
     * + 1 (raw 3 with default 10 gives 4, raw 12 gives 11).
     */
    override val leftVolume = SafeMediatorLiveData(0)
    override val rightVolume = SafeMediatorLiveData(0)
    /** Whether the left (connected) and the right (connecting) hearing aid is connected. */
    val connectedObservable = SafeMediatorLiveData(BinauralConnectionState.isLeftOrTwoConnected(interactor.connectionState))
    val connectingObservable = SafeMediatorLiveData(BinauralConnectionState.isRightOrTwoConnected(interactor.connectionState))
    /**
     * Each mapped value also recomputes leftVolume, but only while this LiveData has an observer;
     * a postValue on it skips the lambda, which is why updateVolume calls updateLeftLevel itself.
     */
    val leftVolumeLive = mergeLiveData(SafeMediatorLiveData(0), leftProgram).map {
        updateLeftLevel(it)
        it
    } as MutableLiveData<Int>
    val rightVolumeLive = mergeLiveData(SafeMediatorLiveData(0), rightProgram).map {
        updateRightLevel(it)
        it
    } as MutableLiveData<Int>

    init {
        // these mute mappings are built but not kept
        val leftMuted = mergeLiveData(SafeMediatorLiveData(false), leftEnabled).map { isMuted ->
            updateLeftLevel()
            isMuted && selectedProgram.isUnmuteOnVolumeChange()
        } as MutableLiveData<Boolean>
        val rightMuted = mergeLiveData(SafeMediatorLiveData(false), rightEnabled).map { isMuted ->
            updateRightLevel()
            isMuted && selectedProgram.isUnmuteOnVolumeChange()
        } as MutableLiveData<Boolean>
    }

    /**
     * Despite its name, this recomputes the left level whenever connectedObservable changes while
     * observed, so a left disconnect shows -1.
     */
    val _rightMuted = mergeLiveData(SafeMediatorLiveData(false), connectedObservable).map {
        updateLeftLevel()
        it
    } as MutableLiveData<Boolean>
    val _leftMuted = mergeLiveData(SafeMediatorLiveData(false), connectingObservable).map {
        updateRightLevel()
        it
    } as MutableLiveData<Boolean>

    /**
     * Set in onProgramSelectedChanged and cleared by the next change made by the user. Until then
     * updateVolume ignores changes not made by the user.
     */
    private var programChanged = false
    /**
     * Only onVolumeChanged sets these flags, and nothing clears them; a Side.BOTH change sets
     * neither.
     */
    private var leftTouched = false
    private var rightTouched = false

    override fun onConnectionStateChanged(connState: BinauralConnectionState) {
        super.onConnectionStateChanged(connState)

        // The levels are recomputed from the current program before they are posted.
        updateVolumeLevels(selectedProgram)
        postVolumeLevels()
        postProgramLevels()
        postSideStates()
        when (connState) {
            BinauralConnectionState.LEFT_OF_ONE, BinauralConnectionState.RIGHT_OF_ONE -> title.postValue(
                R.string.general_volume
            )
            else -> title.postValue(R.string.general_right)
        }
    }

    fun onVolumeChanged(side: Side, progress: Int, fromUser: Boolean) {
        leftTouched = leftTouched || side == Side.LEFT
        rightTouched = rightTouched || side == Side.RIGHT
        updateVolume(side, progress, fromUser)
    }

    // -1 means: take the last known right volume
    private fun updateRightLevel(hint: Int = -1) {
        // Any hint of -1 falls back to the last known right value.
        val volume = if (hint == -1) {
            rightVolumeLive.value
        } else {
            hint
        }
        val program = selectedProgram
        // Example: rightEnabled true with an unmute-on-change program gives 0 whatever the volume;
        // a null last value stays null.
        val newValue = if (rightEnabled.value && program.isUnmuteOnVolumeChange())
            0 else volume?.let { clampInt(it + 1, 1, defaultProgram.value + 1) }

        // connectingObservable holds the right-side connection, so a disconnected right aid shows
        // -1.
        rightVolume.postValue(if (connectingObservable.value) newValue else -1)
    }

    // -1 means: take the last known left volume
    private fun updateLeftLevel(hint: Int = -1) {
        val volume = if (hint == -1) {
            leftVolumeLive.value
        } else {
            hint
        }
        val program = selectedProgram
        val newValue = if (leftEnabled.value && program.isUnmuteOnVolumeChange())
            0 else volume?.let { clampInt(it + 1, 1, defaultProgram.value + 1) }

        leftVolume.postValue(if (connectedObservable.value) newValue else -1)
    }

    override fun onProgramSelectedChanged(oldProgram: HaDeviceProgram?, newProgram: HaDeviceProgram) {
        // Set first, so that the refresh below and any callbacks it triggers that are not from the
        // user get dropped by updateVolume.
        programChanged = true
        updateVolumeLevels(newProgram)
        postVolumeLevels()
        postProgramLevels()
        postSideStates()
    }

    @VisibleForTesting
    fun updateVolume(side: Side, volume: Int, isTriggeredByUser: Boolean) {
        // After a program switch, a programmatic change returns here without effect; the first
        // user change clears the flag and goes through.
        if (programChanged) {
            // changes not made by the user are ignored once another program has been selected
            if (!isTriggeredByUser) return
            programChanged = false
        }
        val logMessage = "updateVolume() | side = ${side.name}, volume = $volume"
        val program = selectedProgram
        when (side) {
            Side.LEFT -> {
                // postValue is asynchronous, so the level is computed from the passed volume
                // rather than read back from leftVolumeLive.
                leftVolumeLive.postValue(volume)
                updateLeftLevel(volume)
                interactor.setLeftVolume(volume, isTriggeredByUser)
                if (program.isUnmuteOnVolumeChange()) {
                    // With an unmute-on-change program, each change posts leftEnabled false, which
                    // takes the level off the forced 0.
                    leftEnabled.postValue(false)
                }
            }
            Side.RIGHT -> {
                rightVolumeLive.postValue(volume)
                updateRightLevel(volume)
                interactor.setRightVolume(volume, isTriggeredByUser)
                if (program.isUnmuteOnVolumeChange()) {
                    rightEnabled.postValue(false)
                }
            }
            Side.BOTH -> {
                leftVolumeLive.postValue(volume)
                rightVolumeLive.postValue(volume)
                updateLeftLevel(volume)
                updateRightLevel(volume)

                // Both sides get the same value in one interactor call.
                interactor.applySideVolume(side, volume, volume, isTriggeredByUser)
                if (program.isUnmuteOnVolumeChange()) {
                    rightEnabled.postValue(false)
                    leftEnabled.postValue(false)
                }
            }
            else -> {
            }
        }
    }

    fun trackScreen() = trackerManager.trackHelpUsed(TAG_RIGHT_LEFT_VOLUME, ModeLabels.current())

    /**
     * Values are read from the interactor at pause, not from the live data here.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun analyticsTrackUsage() {
        val program = selectedProgram
        if (rightTouched || leftTouched) {
            trackerManager.trackVolumeUsage(
                program,
                interactor.getVolumeRightValue(),
                interactor.getVolumeLeftValue()
            )
        }
    }

    private companion object {
        const val TAG_RIGHT_LEFT_VOLUME = "right_left_volume"
    }
}
