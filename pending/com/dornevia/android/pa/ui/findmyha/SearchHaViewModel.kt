/*
 * Runs the search screen for one side of a pair of hearing aids, driven by changes in the binaural
 * connection state. onConnectionStateChanged drops repeated states and calls updateScreen, which
 * picks a side through startLeftSearch, startRightSearch or handleConnectionForSide. Those calls
 * post the enabled and selected flags, the rotation, the hint text and the stateChanged value for
 * the UI. switchSide moves the result observation to the chosen side, and bindSearchSource
 * forwards that side's results into updateSearchText. currentSide, previousConnState,
 * lastProximityLevel and neutralIsActive hold state that these calls share, and handler callbacks
 * change that state later.
 */
package com.dornevia.android.pa.ui.findmyha

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.dornevia.android.hearing.tracking.AnalyticsTracker
import com.dornevia.android.pa.observable.DorneviaSdkInteractor
import com.dornevia.android.pa.observable.base.SafeMediatorLiveData
import com.dornevia.android.pa.router.home.HomeRouter
import com.dornevia.android.pa.ui.base.BaseViewModel
import com.dornevia.android.sdk.connection2.BinauralConnectionState
import com.dornevia.android.sdk.connection2.Side
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.android.sdk.hearigaids.models.Result
import com.dornevia.magnify.R

class SearchHaViewModel(
    dorneviaSdkInteractor: DorneviaSdkInteractor,
    private val router: HomeRouter,
    coroutineProvider: ScopeProvider,
    private val trackerManager: AnalyticsTracker
) : BaseViewModel(coroutineProvider, dorneviaSdkInteractor), LifecycleObserver {

    companion object;

    // region members
    private var neutralIsActive = false
    /**
     * A null value means no side is being searched. The bindSearchSource callback compares each
     * result against this field, so only the matching side's results get through.
     */
    private var currentSide: Side? = null
    /**
     * Starts at -1, which matches no level, so the first result never gets the suppression that
     * updateSearchText applies to levels 1 and 3.
     */
    private var lastProximityLevel = -1
    private val initialText = intArrayOf(R.string.empty)
    /**
     * The fragment's setProximityText joins these resource ids in order into one label.
     */
    private val textForLeft = intArrayOf(R.string.findmyhas_search_left, R.string.new_line, R.string.findmyhas_search_movearound)
    private val textForRight = intArrayOf(R.string.findmyhas_search_right, R.string.new_line, R.string.findmyhas_search_movearound)
    /**
     * Set at the end of updateScreen and read in its DISCONNECTED branch to choose which side to
     * search next.
     */
    private var previousConnState = BinauralConnectionState.DISCONNECTED
    /**
     * Used only to skip duplicate notifications in onConnectionStateChanged. updateScreen reads
     * the inherited connectionState rather than this field.
     */
    private var connState = BinauralConnectionState.DISCONNECTED
    private val rightResult = MediatorLiveData<Result>()
    private val leftResult = MediatorLiveData<Result>()
    private val textIds = SafeMediatorLiveData(initialText)
    val leftEnabled = SafeMediatorLiveData(true)
    val rightEnabled = SafeMediatorLiveData(true)
    val leftSelected = SafeMediatorLiveData(true)
    val rightSelected = SafeMediatorLiveData(true)
    /**
     * Set to 1f when the left side is searched and -1f when the right side is searched.
     */
    private val rotation = SafeMediatorLiveData(1f)
    private val searchingVisible = SafeMediatorLiveData(true)
    val stateChanged = MutableLiveData<Boolean>()
    private val beaconVisible = SafeMediatorLiveData(false)
    // endregion

    // region utilities
    private fun startLeftSearch() {
        // Disables the left button and enables the right one, so while left is searched the user
        // can only switch to right.
        setEnabledFlags(false, true)
        showLeftSearch()
        trackSide(Side.LEFT)
    }

    private fun startRightSearch() {
        setEnabledFlags(true, false)
        showRightSearch()
        trackSide(Side.RIGHT)
    }

    /**
     * With one of two aids connected (X_OF_TWO), the searching indicator is hidden. With X_OF_ONE
     * it stays shown.
     */
    private fun updateScreen() {
        when (connectionState) {
            BinauralConnectionState.LEFT_OF_TWO -> {
                searchingVisible.postValue(false)
                handleConnectionForSide(connectionState, Side.LEFT)
            }
            BinauralConnectionState.RIGHT_OF_TWO -> {
                searchingVisible.postValue(false)
                handleConnectionForSide(connectionState, Side.RIGHT)
            }
            BinauralConnectionState.LEFT_OF_ONE -> {
                searchingVisible.postValue(true)
                handleConnectionForSide(connectionState, Side.LEFT)
            }
            BinauralConnectionState.RIGHT_OF_ONE -> {
                searchingVisible.postValue(true)
                handleConnectionForSide(connectionState, Side.RIGHT)
            }
            BinauralConnectionState.TWO_OF_TWO -> {
                searchingVisible.postValue(false)
                beaconVisible.postValue(false)
                stateChanged.postValue(true)
            }
            BinauralConnectionState.DISCONNECTED -> {
                stateChanged.postValue(false)
                searchingVisible.postValue(true)
                when (previousConnState) {
                    // After DISCONNECTED, TWO_OF_TWO or RIGHT_OF_TWO, the left side is searched
                    // unless currentSide is RIGHT. For example, going from RIGHT_OF_TWO to
                    // DISCONNECTED with no current side starts the left search, and going from
                    // LEFT_OF_TWO to DISCONNECTED starts the right search.
                    BinauralConnectionState.DISCONNECTED, BinauralConnectionState.TWO_OF_TWO, BinauralConnectionState.RIGHT_OF_TWO -> if (currentSide == null || currentSide == Side.LEFT) { startLeftSearch() }
                    BinauralConnectionState.LEFT_OF_TWO -> if (currentSide == null || currentSide == Side.RIGHT) { startRightSearch() }
                    else -> {}
                }
            }
            else -> {}
        }
        // Stored after the branches so that the DISCONNECTED branch sees the state that came
        // before this one.
        previousConnState = connectionState
    }

    /**
     * Starts the left side search
     * updates the booleans handling the corresponding UI update postValues
     */
    private fun showLeftSearch() {
        // The text is cleared first. Hint text is posted only when left is connected, through
        // showSearchHint.
        textIds.postValue(initialText)
        neutralIsActive = false
        stateChanged.postValue(true)
        if(isSideAvailable(Side.LEFT)){
            beaconVisible.postValue(false)
            // After 2000 ms resetSearch re-enables both buttons and shows the beacon. After 3000
            // ms showSearchHint's callback lets proximity text through.
            handler.postDelayed({ resetSearch() }, 2000)
            showSearchHint(Side.LEFT)
        }
        // Runs whether or not left is connected, so currentSide becomes LEFT in both cases.
        switchSide(Side.LEFT)
        setSelectedFlags(true, false)
        rotation.postValue(1f)
    }

    /**
     * Starts the right side search
     * updates the booleans handling the corresponding UI update postValues
     */
    private fun showRightSearch() {
        // Mirrors showLeftSearch for the right side, with rotation -1f and the selected flags
        // reversed.
        textIds.postValue(intArrayOf(R.string.empty))
        neutralIsActive = false
        stateChanged.postValue(true)
        if(isSideAvailable(Side.RIGHT)){
            beaconVisible.postValue(false)
            handler.postDelayed({ resetSearch() }, 2000)
            showSearchHint(Side.RIGHT)
        }
        switchSide(Side.RIGHT)
        setSelectedFlags(false, true)
        rotation.postValue(-1f)
    }

    /**
     * finds the correct text for the side to be shown and posts it to the UI
     */
    private fun showSearchHint(side: Side) {
        textIds.postValue(if (side == Side.LEFT) textForLeft else textForRight)
        // updateSearchText drops every result until this fires, so the hint stays on screen for at
        // least 3000 ms.
        handler.postDelayed({ neutralIsActive = true }, 3000)
    }

    /**
     * Moves the observed search results to the given side
     */
    private fun switchSide(side: Side?) {
        // Prevents a second addSource on the same LiveData with a new lambda, which
        // MediatorLiveData rejects by throwing.
        if (currentSide == side) {
            return
        }
        // remove the current side if we are already switching sides
        rightResult.removeSource(dorneviaSdkInteractor.getRightStateHolder())
        leftResult.removeSource(dorneviaSdkInteractor.getEqualizerLeftHolder())
        currentSide = side
        when (side) {
            Side.LEFT -> bindSearchSource(leftResult, Side.LEFT, dorneviaSdkInteractor.getEqualizerLeftHolder())
            Side.RIGHT -> bindSearchSource(rightResult, Side.RIGHT, dorneviaSdkInteractor.getRightStateHolder())
            else -> {}
        }
    }

    // endregion

    override fun compute(): HomeRouter? {
        return router
    }

    // region tracking

    private fun trackSide(side: Side) {
        trackerManager.trackFindMyHaButton(side)
    }

    /**
     * posts the proximity label text
     * based on the hearing aid search proximity level
     */
    private fun updateSearchText(result: Result) {
        // neutralIsActive is false from the moment show*Search runs until the delayed callback in
        // showSearchHint sets it.
        if (!neutralIsActive) return
        var text: Int? = R.string.empty
        // Only leftValue is read, for either side. Level 0 shows "here", 2 shows "close" and 4 to
        // 6 show "away". Level 1 stays empty after 0, and level 3 stays empty after 2; otherwise
        // both show "away". For example, levels 2 then 3 give close and then empty, while 4 then 3
        // give away and then away. Values outside 0 to 6 give empty.
        when (result.leftValue) {
            0 -> text = R.string.findmyhas_search_here
            1 -> {
                if (lastProximityLevel != 0) {
                    text = R.string.findmyhas_search_away
                }
            }
            2 -> text = R.string.findmyhas_search_close
            3 -> {
                if (lastProximityLevel != 2) {
                    text = R.string.findmyhas_search_away
                }
            }
            4, 5, 6 -> text = R.string.findmyhas_search_away
        }
        // Stored even when the posted text is empty, so the next comparison uses the latest level.
        lastProximityLevel = result.leftValue
        textIds.postValue(intArrayOf(text ?: R.string.empty))
    }

    /**
     * TWO_OF_TWO counts as both sides being available.
     */
    private fun isSideAvailable(side: Side) :Boolean{
        return if (side == Side.LEFT) {
            (connectionState == BinauralConnectionState.LEFT_OF_ONE
                    || connectionState == BinauralConnectionState.LEFT_OF_TWO
                    || connectionState == BinauralConnectionState.TWO_OF_TWO)
        } else {
            (connectionState == BinauralConnectionState.RIGHT_OF_ONE
                    || connectionState == BinauralConnectionState.RIGHT_OF_TWO
                    || connectionState == BinauralConnectionState.TWO_OF_TWO)
        }
    }
    // endregion

    private fun handleConnectionForSide(state: BinauralConnectionState?, side: Side) {
        // With no current side, starts the search on the side the state reports. If that side is
        // already being searched, the search ends.
        if (currentSide == null) {
            when (state) {
                BinauralConnectionState.LEFT_OF_ONE, BinauralConnectionState.LEFT_OF_TWO ->
                    startLeftSearch()
                BinauralConnectionState.RIGHT_OF_ONE, BinauralConnectionState.RIGHT_OF_TWO ->
                    startRightSearch()
                else -> {}
            }
        } else if (currentSide == side) {
            textIds.postValue(initialText)
            // The bound source stays attached, but the currentSide check in bindSearchSource now
            // blocks its results.
            currentSide = null
            stateChanged.postValue(false)
        }
    }
    private fun setEnabledFlags(leftVal: Boolean, rightVal: Boolean) {
        leftEnabled.postValue(leftVal)
        rightEnabled.postValue(rightVal)
    }

    private fun setSelectedFlags(leftVal: Boolean, rightVal: Boolean) {
        leftSelected.postValue(leftVal)
        rightSelected.postValue(rightVal)
    }

    // region magic
    /**
     * forwards results of the bound source while the given side is searched and updates the search text
     */
    private fun bindSearchSource(
            source: MediatorLiveData<Result>,
            side: Side,
            sourceToBind: LiveData<Result>
    ): MediatorLiveData<Result> {

        // Results are forwarded only while currentSide equals the side captured here, so a source
        // still attached for the other side stays silent.
        source.addSource(sourceToBind) { result: Result ->
            if (currentSide == side) {
                updateSearchText(result)
                source.postValue(result)
            }
        }
        return source
    }

    override fun onConnectionStateChanged(connState: BinauralConnectionState) {
        super.onConnectionStateChanged(connState)
        // Repeated notifications of the same state are ignored, so they don't restart searches or
        // post delayed callbacks again.
        if (this.connState != connState) {
            this.connState = connState
            updateScreen()
        }
    }
    // endregion

    private fun resetSearch() {
        // Runs 2000 ms after a search starts on a connected side.
        setEnabledFlags(true, true)
        stateChanged.postValue(false)
        beaconVisible.postValue(true)
    }
}
