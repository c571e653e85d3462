/*
 * Drives a screen for locating hearing aids: it follows the binaural connection state, picks a
 * side to search, feeds that side's level values into a result LiveData, and turns those values
 * into hint strings. Connection changes enter through onConnectionStateChanged, which reacts only
 * to a new state and calls updateSideForState. That method picks a side through selectLeft,
 * selectRight or onSideConnectionChanged, and showSide then resets the hint, visibility, enabled
 * flags and offset. Fused location callbacks call updateLocations, which posts the stored left and
 * right positions, or the default point in demo mode. The side, searching, lastSideState and
 * connectionState2 fields are shared by these methods.
 */
package com.dornevia.android.pa.ui.findmyha

import android.annotation.SuppressLint
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import common.lifecycle.event.SingleLiveEvent
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.maps.model.LatLng
import com.dornevia.android.pa.observable.DorneviaSdkInteractor
import com.dornevia.android.pa.observable.base.SafeMediatorLiveData
import com.dornevia.android.pa.observable.base.postIfDiffer
import com.dornevia.android.pa.router.home.HomeRouter
import com.dornevia.android.hearing.tracking.AnalyticsTracker
import com.dornevia.android.hearing.tracking.TrackingEvents.ModeLabels
import com.dornevia.android.pa.ui.base.BaseViewModel
import com.dornevia.android.hearing.util.DelayedFlag
import com.dornevia.android.hearing.util.ResourceProvider
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.android.sdk.connection2.BinauralConnectionState
import com.dornevia.android.sdk.connection2.Side
import com.dornevia.android.sdk.engine.level.LevelPair
import com.dornevia.android.sdk.storage.models.DeviceInfo
import com.dornevia.magnify.R

/**
 * Registered as a LifecycleObserver so that stopLocationUpdates runs on ON_PAUSE of the lifecycle
 * it observes.
 */
class FindMyHaViewModel(dorneviaSdkInteractor: DorneviaSdkInteractor, router: HomeRouter, coroutineProvider: ScopeProvider,
                        resourceResolver: ResourceProvider, trackerManager: AnalyticsTracker,
                        fusedLocationProviderClient: FusedLocationProviderClient) : BaseViewModel(coroutineProvider,
        dorneviaSdkInteractor), LifecycleObserver {

    private val router = router

    private val trackerManager = trackerManager

    private val fusedLocationProviderClient = fusedLocationProviderClient

    /**
     * Read from dimension resources; both markers show this point in demo mode, where no places
     * are recorded.
     */
    private val defaultLatitude = resourceResolver.getDimension(R.dimen.findMyHaLatitude)

    private val defaultLongitude = resourceResolver.getDimension(R.dimen.findMyHaLongitude)

    /**
     * The marker point for demo mode, built from the two dimension values converted to doubles.
     */
    private val defaultLocation = LatLng(defaultLatitude.toDouble(), defaultLongitude.toDouble())

    /**
     * Written only through postIfDiffer, from device info or from the default point in demo mode.
     */
    val leftLocation = MediatorLiveData<LatLng>()

    val rightLocation = MediatorLiveData<LatLng>()

    private val emptyHint = intArrayOf(R.string.empty)

    /**
     * Each side hint holds three string resource ids, with the new-line resource between the side
     * message and the move-around message.
     */
    private val leftHints = intArrayOf(R.string.findmyhas_search_left, R.string.new_line,
            R.string.findmyhas_search_movearound)

    private val rightHints = intArrayOf(R.string.findmyhas_search_right, R.string.new_line,
            R.string.findmyhas_search_movearound)

    /**
     * The connection state from the previous updateSideForState call. Its DISCONNECTED branch uses
     * it to choose a side. Starting at DISCONNECTED means a first disconnect with no side selected
     * picks left.
     */
    private var lastSideState = BinauralConnectionState.DISCONNECTED

    /**
     * Get currently selected side
     */
    var side: Side? = null
        private set

    /**
     * Filters out repeated states in onConnectionStateChanged. It starts at DISCONNECTED, so a
     * first DISCONNECTED report is ignored.
     */
    private var connectionState2 = lastSideState

    /**
     * Gets level pairs only while the right side is selected, through bindSearchSource; leftResult
     * works the same way for the left side.
     */
    val rightResult = MediatorLiveData<LevelPair>()

    val leftResult = MediatorLiveData<LevelPair>()

    /**
     * Delay starts at 0; showSideHint raises it to 2000 ms and resetHint puts it back to 0.
     */
    val hintText = DelayedFlag<IntArray>(0L, emptyHint)

    val leftVisible = DelayedFlag<Boolean>(0L, false)

    val rightVisible = DelayedFlag<Boolean>(0L, false)

    /**
     * Set together with rightEnabled3 by showSide: true/false when left is picked, false/true when
     * right is picked.
     */
    val leftEnabled3 = SafeMediatorLiveData(false)

    val rightEnabled3 = SafeMediatorLiveData(false)

    /**
     * Set to 1f when left is selected and to -1f when right is selected.
     */
    val sideOffset = SafeMediatorLiveData<Float>(1f)

    val searchVisible = SafeMediatorLiveData<Boolean>(true)

    val stateChanged = MutableLiveData<Boolean>()

    // indicate if we're searching
    private var searching = false

    /**
     * Reset to false by showSide when the chosen side is available.
     */
    val flashTimer = DelayedFlag<Boolean>(2000L)

    val pingSignal = SingleLiveEvent<Boolean>()

    /**
     * Posted 3000 ms after a side hint is queued. It turns searching on, and from then on
     * updateHint replaces the hint with level-based messages.
     */
    private val hideHintRunnable = object : Runnable {
        override fun run() {
            setSearching(true)
        }
    }

    /**
     * The reported location itself is not used. Any result with a last location only starts a
     * refresh of the positions stored in device info.
     */
    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            result?.let {
                if (it.lastLocation != null) updateLocations()
            }
        }
    }

    val deviceInfoLiveData = MutableLiveData<DeviceInfo>()

    /**
     * Read from the interactor on every access, so each use can see newer storage data.
     */
    val deviceInfo: DeviceInfo?
        get() = interactor.serviceStorageData

    /**
     * Create location request
     */
    override fun createLocationRequest() = LocationRequest().apply {
        // Updates every 1000 ms, accepted as often as every 500 ms.
        setInterval(1000)
        setFastestInterval(500)
        setPriority(100)
    }

    fun onScreenOpened() {
        // Posted once per opening, as a single event.
        pingSignal.postValue(true)
        trackerManager.trackHelpUsed("find_my_has",
                ModeLabels.forProgram(interactor.selectedProgram))
    }

    /**
     * Switch to left side of hearing aids
     */
    fun selectLeft() {
        // Hides the left button at once and shows the right one, to switch to; showSide may show
        // both again after 2000 ms.
        setVisibleWithDelay(false, true, 0L)
        // Left enabled, right disabled, offset 1f.
        showSide(Side.LEFT, true, false, 1f)
        trackerManager.trackFindMyHaButton(Side.LEFT)
    }


    /**
     * Switch to right side of hearing aids
     */
    fun selectRight() {
        // Hides the right button at once and shows the left one, to switch to; showSide may show
        // both again after 2000 ms.
        setVisibleWithDelay(true, false, 0L)
        showSide(Side.RIGHT, false, true, -1f)
        trackerManager.trackFindMyHaButton(Side.RIGHT)
    }

    fun openLocationPrimer() {
        router.navigateToLocationPrimerFromFindMyHa()
    }

    /**
     * The permission check is suppressed here, so callers must hold location permission before
     * calling.
     */
    @SuppressLint("MissingPermission")
    fun requestLocationUpdates() {
        fusedLocationProviderClient.requestLocationUpdates(locationRequest,
                locationCallback, null)
    }

    /**
     * Maps the current state to search visibility and side selection. For example, if the last
     * state was TWO_OF_TWO, the state is now DISCONNECTED and no side is selected, left is chosen.
     * If the last state was LEFT_OF_ONE or RIGHT_OF_ONE, neither branch matches and the side stays
     * unchanged.
     */
    fun updateSideForState() {
        val connectionState = getConnectionState()
        when (connectionState) {
            BinauralConnectionState.DISCONNECTED -> {
                searchVisible.postValue(true)
                when {
                    // if last state was left of two and we have no side or the right side, select right
                    lastSideState == BinauralConnectionState.LEFT_OF_TWO -> {
                        if (side == null || side == Side.RIGHT) selectRight()
                    }
                    // if last state was two of two, disconnected or right of two and we have null or left side, switch to left
                    lastSideState == BinauralConnectionState.TWO_OF_TWO
                            || lastSideState == BinauralConnectionState.DISCONNECTED
                            || lastSideState == BinauralConnectionState.RIGHT_OF_TWO
                    -> {
                        if (side == null || side == Side.LEFT) selectLeft()
                    }
                }
            }
            // Both aids are connected, so search is hidden, but the current side is left as it is.
            BinauralConnectionState.TWO_OF_TWO -> {
                searchVisible.postValue(false)
                stateChanged.postValue(true)
            }
            BinauralConnectionState.LEFT_OF_TWO -> {
                searchVisible.postValue(false)
                onSideConnectionChanged(connectionState, Side.LEFT)
            }
            // The single-aid states keep search visible; the of-two states hide it.
            BinauralConnectionState.LEFT_OF_ONE -> {
                searchVisible.postValue(true)
                onSideConnectionChanged(connectionState, Side.LEFT)
            }
            BinauralConnectionState.RIGHT_OF_TWO -> {
                searchVisible.postValue(false)
                onSideConnectionChanged(connectionState, Side.RIGHT)
            }
            BinauralConnectionState.RIGHT_OF_ONE -> {
                searchVisible.postValue(true)
                onSideConnectionChanged(connectionState, Side.RIGHT)
            }
            else -> {

            }
        }
        // Recorded after handling, so the next call compares against this state.
        lastSideState = connectionState
    }

    fun updateLocations() {
        // connectedState holds the demo flag; in demo mode both markers use the default location
        // and device info is cleared.
        if (connectedState.value!!) {
            setLocations(defaultLocation, defaultLocation)
            postDeviceInfo(null)
        } else {
            // Each marker moves only if that side has a stored location; a missing side keeps its
            // last value. Updates stop only once device info exists, so they continue while
            // storage has none.
            deviceInfo?.let { info ->
                info.rightLocation?.let {
                    rightLocation.postIfDiffer(LatLng(it.latitude, it.longitude))
                }
                info.leftLocation?.let {
                    leftLocation.postIfDiffer(LatLng(it.latitude, it.longitude))
                }
                postDeviceInfo(deviceInfo)
                stopLocationUpdates()
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun stopLocationUpdates() {
        fusedLocationProviderClient.removeLocationUpdates(locationCallback)
    }

    override fun compute() = router

    /**
     * Show left or right side
     */
    private fun showSide(side: Side, leftEn: Boolean, rightEn: Boolean, offset: Float) {
        // Clearing the hint and turning searching off first keeps level values from overwriting
        // the side hint until hideHintRunnable runs.
        resetHint()
        setSearching(false)
        stateChanged.postValue(true)
        // When the chosen side is connected, both buttons come back after 2000 ms and the side
        // hint is queued; otherwise only the immediate visibility set by the caller applies.
        if (isSideAvailable(side)) {
            resetFlashTimer(false)
            setVisibleWithDelay(true, true, 2000L)
            showSideHint(side)
        }
        setSide(side)
        setConnectionFlags(leftEn, rightEn)
        sideOffset.postValue(offset)
    }

    fun setSearching(isSearching: Boolean) {
        this.searching = isSearching
    }

    /**
     * Check if side is available
     */
    private fun isSideAvailable(side: Side) = if (side == Side.LEFT) {
        BinauralConnectionState.isLeftOrTwoConnected(getConnectionState()) || BinauralConnectionState.isOnlyLeftConnected(
                getConnectionState())
    } else {
        BinauralConnectionState.isRightOrTwoConnected(getConnectionState()) || BinauralConnectionState.isOnlyRightConnected(
                getConnectionState())
    }


    /**
     * Reset timer and assign value
     *
     * @param value initial value
     */
    private fun resetFlashTimer(value: Boolean) = flashTimer.apply {
        // The reset comes before the post, so the new value starts a fresh timer.
        reset()
        postValue(value)
    }

    /**
     * Set active side
     */
    private fun setSide(newSide: Side?) {
        // Returning on the same side keeps the same source from being added twice.
        // MediatorLiveData rejects a source that is added again with a different observer, and
        // bindSearchSource always creates a new one.
        if (side == newSide) return
        // Both sources are removed whatever the old side was; removing a source that was never
        // added has no effect.
        rightResult.removeSource(interactor.rightStateHolder)
        leftResult.removeSource(interactor.equalizerLeftHolder)

        side = newSide

        // A null side leaves both results unbound.
        newSide?.let {
            when (it) {
                Side.LEFT -> leftResult.bindSearchSource(Side.LEFT, interactor.equalizerLeftHolder)
                Side.RIGHT -> rightResult.bindSearchSource(Side.RIGHT, interactor.rightStateHolder)
                else -> {
                }
            }
        }
    }

    /**
     * Set visible values with delay
     *
     * @param left visible state for left button
     * @param right visible state for right button
     * @param delay delay to apply to visible values change
     */
    fun setVisibleWithDelay(left: Boolean, right: Boolean, delay: Long) {
        // Each delay is set before its post so that it applies to this change.
        leftVisible.setDelay(delay)
        leftVisible.postValue(left)
        rightVisible.setDelay(delay)
        rightVisible.postValue(right)
    }

    /**
     * Show hint with side information
     */
    fun showSideHint(side: Side) {
        // The hint appears after 2000 ms, and searching turns on at 3000 ms through
        // hideHintRunnable.
        hintText.setDelay(2000L)
        hintText.postValue(
                if (side == Side.LEFT) leftHints else rightHints)
        handler.postDelayed(hideHintRunnable, 3000L)
    }

    /**
     * Update hint after receiving a level value while searching
     */
    fun updateHint(result: LevelPair) {
        if (!searching) return
        // The left value is used for both sides. For example, 0 gives "here", 2 gives "close", 5
        // gives "away", and 7 or a negative value gives the empty string.
        val hint = when (result.leftValue) {
            0 -> {
                R.string.findmyhas_search_here
            }
            1, 2 -> {
                R.string.findmyhas_search_close
            }
            3, 4, 5, 6 -> {
                R.string.findmyhas_search_away
            }
            else -> {
                R.string.empty
            }
        }
        val rssi = result.leftValue
        hintText.postValue(intArrayOf(hint))
    }

    /**
     * The parent handler runs first, then side logic runs only for a state that differs from the
     * last one seen.
     */
    override fun onConnectionStateChanged(connState: BinauralConnectionState) {
        super.onConnectionStateChanged(connState)
        if (connectionState2 != connState) {
            connectionState2 = connState
            updateSideForState()
        }
    }

    /**
     * With no side selected, the reported connected side is chosen. If the reported side is the
     * one already selected, the selection and hint are cleared. Otherwise nothing happens: for
     * example, when right is selected and LEFT_OF_TWO arrives, the selection stays right.
     */
    fun onSideConnectionChanged(connectionState: BinauralConnectionState, side: Side) {
        if (this.side == null) {
            when (connectionState) {
                BinauralConnectionState.LEFT_OF_TWO,
                BinauralConnectionState.LEFT_OF_ONE -> {
                    selectLeft()
                }
                BinauralConnectionState.RIGHT_OF_TWO,
                BinauralConnectionState.RIGHT_OF_ONE -> {
                    selectRight()
                }
                else -> {
                }
            }
        } else if (this.side == side) {
            resetHint()
            this.side = null
            stateChanged.postValue(true)
        }
    }

    /**
     * Attach data source to result mediator
     *
     * @param searchSide active side
     * @param data level source for the side
     */
    private fun MediatorLiveData<LevelPair>.bindSearchSource(
            searchSide: Side,
            data: LiveData<LevelPair>
    ): MediatorLiveData<LevelPair> {
        addSource(data, object : Observer<LevelPair> {
            override fun onChanged(result: LevelPair) {
                // The side check drops values that arrive after the selection has moved on or has
                // been cleared to null.
                if (side == searchSide) {
                    updateHint(result)
                    postValue(result)
                }
            }
        })
        return this
    }

    private fun postDeviceInfo(deviceInfo: DeviceInfo?) {
        deviceInfoLiveData.postValue(deviceInfo)
    }

    private fun setLocations(leftLoc: LatLng, rightLoc: LatLng) {
        leftLocation.postIfDiffer(leftLoc)
        rightLocation.postIfDiffer(rightLoc)
    }

    private fun setConnectionFlags(leftEn: Boolean, rightEn: Boolean) {
        leftEnabled3.postValue(leftEn)
        rightEnabled3.postValue(rightEn)
    }

    /**
     * Reset hint to empty without delay
     */
    private fun resetHint() {
        // The delay is set back to 0 because showSideHint leaves it at 2000 ms; a side hint still waiting is dropped.
        hintText.reset()
        hintText.setDelay(0L)
        hintText.postValue(emptyHint)
    }
}
