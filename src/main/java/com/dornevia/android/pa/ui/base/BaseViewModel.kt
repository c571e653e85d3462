/*
 * Base view model for the hearing-aid screens. It mirrors interactor state into LiveData fields,
 * most built by mergeLiveData from a seed SafeMediatorLiveData and a live interactor source. It
 * turns a user volume change into left and right levels, writes them back through the interactor,
 * and tracks the binaural connection state to set the connected and connecting flags. The router
 * from compute() opens the connection screen on disconnect and the firmware updater screen for
 * update-needed flow states. Intents feed both states through handleIntent, ON_RESUME re-reads the
 * connection state, and the post helpers re-read values on the IO context before posting them.
 */
package com.dornevia.android.pa.ui.base

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.annotation.CallSuper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.google.android.gms.location.LocationRequest
import com.dornevia.android.gptoolbox.IpSavedState
import com.dornevia.android.hearing.util.mergeLiveData
import com.dornevia.android.pa.observable.base.SafeMediatorLiveData
import com.dornevia.android.pa.observable.base.postIfDiffer
import com.dornevia.android.pa.pafirmwareupdate.states.FirmwareUpdateStartDestination
import com.dornevia.android.pa.observable.DorneviaSdkInteractor
import com.dornevia.android.pa.router.BaseRouter
import com.dornevia.android.pa.ui.home.HomeItemAction
import com.dornevia.android.sdk.connection2.BinauralConnectionState
import com.dornevia.android.sdk.connection2.ConnectionState as ConnectionFlowState
import com.dornevia.android.sdk.connection2.Side
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import com.dornevia.android.sdk.hearigaids.data.models.PersonalProgramType
import com.dornevia.android.sdk.storage.models.FixMe
import common.lifecycle.event.SingleLiveEvent
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.max
import kotlin.properties.Delegates

/**
 * The BaseRouter reached through compute() handles all navigation here. Because it is a
 * LifecycleObserver, invalidateConnectionStatus runs on ON_RESUME only after the instance is added
 * to an owner's lifecycle.
 */
abstract class BaseViewModel(
    val coroutineProvider: ScopeProvider,
    val interactor: DorneviaSdkInteractor
) :
    ViewModel(),
    LifecycleObserver,
    Supplier2<BaseRouter> {

    /**
     * Last state handled by onConnectionStateChanged. Starting at DISCONNECTED means a first
     * DISCONNECTED report does not open the connection screen.
     */
    private var lastConnectionState: BinauralConnectionState = BinauralConnectionState.DISCONNECTED
    /**
     * Passed to ProgramValueProperty as its change callback, with the previous and the new
     * program.
     */
    open fun onProgramSelectedChanged(oldProgram: HaDeviceProgram?, newProgram: HaDeviceProgram) {}

    val handler = Handler(Looper.getMainLooper())
    val refreshEvent = SingleLiveEvent<Unit>()

    val navigationEvent = SingleLiveEvent<HomeItemAction>()

    val connectedState = SafeMediatorLiveData<Boolean>(interactor.isDemoMode)

    /**
     * Deferred to first access, so an overriding createLocationRequest runs after the subclass has
     * finished constructing, not during base construction.
     */
    val locationRequest by lazy {
        createLocationRequest()
    }

    val leftEnabled =
        mergeLiveData(
            SafeMediatorLiveData(false),
            interactor.getMuteLeftLiveData()
        )
    val rightEnabled =
        mergeLiveData(
            SafeMediatorLiveData(false),
            interactor.getMuteSoundInRightLiveData()
        )
    val isConnecting = SafeMediatorLiveData(BinauralConnectionState.oneOfTwoConnected(interactor.connectionState))
    var savedState: Bundle? = Bundle.EMPTY

    val connectionStatus = MediatorLiveData<Boolean>()
    val programChangeEvent = SingleLiveEvent<Int>()

    val leftProgram = mergeLiveData(
        SafeMediatorLiveData(interactor.getVolumeLeftValue()),
        interactor.getVolumeLeftLiveData()
    )
    val rightProgram = mergeLiveData(
        SafeMediatorLiveData(interactor.getVolumeRightValue()),
        interactor.getVolumeRightLiveData()
    )

    /**
     * Seeded with the device program key, then replaced by each volume-holder value minus one. For
     * example, 5 becomes 4, the same volumeSteps - 1 form that updateVolumeLevels posts.
     */
    open val defaultProgram =
        SafeMediatorLiveData<Int>(interactor.getProgramKeyFromDevice())
            .apply {
                addSource(interactor.getVolumeHolder()) {
                    value = it - 1
                }
            }

    open val leftVolume =
        mergeLiveData(
            SafeMediatorLiveData(0),
            interactor.getLeftSoundInLiveData()
        )
    open val rightVolume =
        mergeLiveData(
            SafeMediatorLiveData(0),
            interactor.getRightSoundInLiveData()
        )
    /**
     * Written only through updateConnectionState, where postIfDiffer skips values equal to the
     * current one.
     */
    val connectionState =
        SafeMediatorLiveData(BinauralConnectionState.DISCONNECTED)

    /**
     * volumeLevel and selectedProgramLive (whose map runs at once on a held value) read
     * selectedProgram while the object is being built, so it must stay declared before them.
     */
    var selectedProgram: HaDeviceProgram by ProgramValueProperty(interactor, ::onProgramSelectedChanged)

    // while both sides are connected, a selected program with priority is not replaced by one without it
    val selectedProgramLive =
        mergeLiveData(
            SafeMediatorLiveData(interactor.selectedProgram),
            interactor.getSelectedProgramLiveData()
        ).map {
        // The check reads the interactor's live connection state, not the connectionState
        // LiveData, which may lag behind because it is posted.
        if (getConnectionState() == BinauralConnectionState.TWO_OF_TWO &&
            selectedProgram.needsSpecialTreatment() &&
            !it.needsSpecialTreatment()
        ) {
            selectedProgram
        } else {
            // Assigning goes through ProgramValueProperty, so onProgramSelectedChanged can fire
            // from inside this map.
            selectedProgram = it
            it
        }
    } as MutableLiveData<HaDeviceProgram>

    val leftConnectionState =
        mergeLiveData(
            SafeMediatorLiveData(interactor.getLeftBatteryStatus()),
            interactor.getLeftStateHolder()
        )
    val rightConnectionState =
        mergeLiveData(
            SafeMediatorLiveData(interactor.getRightBatteryStatus()),
            interactor.getRightSideState()
        )

    val bothEnabled =
        mergeLiveData(SafeMediatorLiveData(interactor.isNativeHearingAid()), interactor.getVolumeInteractor())

    val volumeLevel: SafeMediatorLiveData<Int> =
        SafeMediatorLiveData(
            selectedProgram.volumeNeutralStep
        )

    val isConnected =
        SafeMediatorLiveData(BinauralConnectionState.atLeastOneConnected(interactor.connectionState))

    /**
     * Every assignment runs handleConnectionFlowState, even when the value is unchanged; the
     * initial value does not. handleIntent avoids equal assignments itself.
     */
    var connectionFlowState: ConnectionFlowState by Delegates.observable(interactor.connectionFlowState) { _, _, newValue ->
        handleConnectionFlowState(newValue)
    }

    init {
        // reads the current connection state once on creation
        interactor.connectionState
    }

    /**
     * Please see the documentation of [ConnectionFlowState]
     */
    fun handleConnectionFlowState(
        connectionFlowState: ConnectionFlowState
    ) {

        val message = """handleConnectionFlowState() | connectionFlowState = $connectionFlowState"""
        handleFirmwareUpdateNeeded(connectionFlowState)
    }

    /**
     * Opens the firmware updater screen when the app or the hearing aid firmware needs an update.
     */
    private fun handleFirmwareUpdateNeeded(connectionState: ConnectionFlowState) {
        // WRONG_APP and APP_UPDATE_NEEDED both open the app-update destination; every other flow
        // state leaves navigation alone.
        when (connectionState) {
            ConnectionFlowState.WRONG_APP,
            ConnectionFlowState.APP_UPDATE_NEEDED -> compute().startFirmwareUpdaterScreen(FirmwareUpdateStartDestination.APP_UPDATE_NEEDED)
            ConnectionFlowState.HA_UPDATE_NEEDED -> compute().startFirmwareUpdaterScreen(
                FirmwareUpdateStartDestination.FIRMWARE_UPDATE
            )
            else -> {
            }
        }
    }

    // current sound level, followed by its later updates
    fun getLevelSource(): SafeMediatorLiveData<Int> {
        // Each call creates a new seed SafeMediatorLiveData, so callers should keep and observe
        // the returned instance rather than calling this again.
        return mergeLiveData(
            SafeMediatorLiveData(interactor.getSoundInteractor().value),
            interactor.getSoundInteractor()
        )
    }

    /**
     * Also reloads while selectedProgramLive has no value yet, because null never equals the
     * interactor's program.
     */
    fun checkSelectedProgram() {
        if (selectedProgramLive.value != interactor.selectedProgram) {
            invalidateSelectedProgram()
        }
    }

    /**
     * The LiveData is deduplicated, but onConnectionStateChanged still runs on every call,
     * including repeats.
     */
    fun updateConnectionState(state: BinauralConnectionState) {
        connectionState.postIfDiffer(state)
        onConnectionStateChanged(state)
    }

    /**
     * @return Triple<Int, Int, Boolean>
     * First - left
     * Second - right
     * Third - false
     */
    fun updateLevel(level: Int, byHand: Boolean): Triple<Int, Int, Boolean> {
        // Uses the interactor's current state. calculateLevels writes leftProgram and rightProgram
        // with setValue, so this must run on the main thread.
        val mode = getConnectionState()
        val levels = calculateLevels(mode, level)
        val leftLevel = levels.first
        val rightLevel = levels.second

        // Only the connected side or sides are sent to the device. In any other state nothing is
        // sent, but the computed levels are still returned.
        when (mode) {
            BinauralConnectionState.LEFT_OF_ONE,
            BinauralConnectionState.LEFT_OF_TWO -> {
                interactor.setLeftVolume(leftLevel, byHand)
            }
            BinauralConnectionState.RIGHT_OF_ONE,
            BinauralConnectionState.RIGHT_OF_TWO -> {
                interactor.setRightVolume(rightLevel, byHand)
            }
            BinauralConnectionState.TWO_OF_TWO -> {
                interactor.applySideVolume(Side.BOTH, leftLevel, rightLevel, byHand)
            }
            else -> {
            }
        }
        return levels
    }

    private fun calculateLevels(
        mode: BinauralConnectionState,
        newLevel: Int
    ): Triple<Int, Int, Boolean> {
        // A null level counts as 0. In TWO_OF_TWO the louder side takes newLevel and the quieter
        // side keeps the old gap, floored at 0. With left 6, right 4 and newLevel 8, the gap is 2,
        // so left becomes 8 and right 6. With newLevel 1, left becomes 1 and right becomes max(0,
        // -1) = 0.
        val left = leftProgram.value ?: 0
        val right = rightProgram.value ?: 0
        val deltaLevel = max(0, newLevel - abs(right - left))
        when (mode) {
            BinauralConnectionState.TWO_OF_TWO -> {
                when {
                    (left == right) -> {
                        leftProgram.value = newLevel
                        rightProgram.value = newLevel
                    }
                    (left > right) -> {
                        leftProgram.value = newLevel
                        rightProgram.value = deltaLevel
                    }
                    (right > left) -> {
                        rightProgram.value = newLevel
                        leftProgram.value = deltaLevel
                    }
                }
            }
            BinauralConnectionState.LEFT_OF_TWO,
            BinauralConnectionState.LEFT_OF_ONE -> leftProgram.value = newLevel
            BinauralConnectionState.RIGHT_OF_TWO,
            BinauralConnectionState.RIGHT_OF_ONE -> rightProgram.value = newLevel
            else -> {
                // do nothing
            }
        }
        return Triple(leftProgram.value!!, rightProgram.value!!, false)
    }

    fun updateVolumeLevels(currentProgram: HaDeviceProgram) {
        // Posted, so callable off the main thread; observers see both values later.
        defaultProgram.postValue(currentProgram.volumeSteps - 1)
        volumeLevel.postValue(currentProgram.volumeNeutralStep)
    }

    /**
     * In TWO_OF_TWO the louder side is the default, e.g. left 5 and right 3 give 5. When exactly
     * one side's enabled flag is true and the program unmutes on volume change, the level of the
     * other side is returned instead. Unknown states fall back to the right level.
     */
    fun getLevelForProgram(currentProgram: HaDeviceProgram): Int {
        return when (getConnectionState()) {
            BinauralConnectionState.TWO_OF_TWO -> {
                val default = Math.max(leftProgram.value!!, rightProgram.value!!)
                when {
                    leftEnabled.value!! &&
                        rightEnabled.value!!.not() &&
                        currentProgram.isUnmuteOnVolumeChange() -> {
                        rightProgram.value!!
                    }
                    rightEnabled.value!! &&
                        leftEnabled.value!!.not() &&
                        currentProgram.isUnmuteOnVolumeChange() -> {
                        leftProgram.value!!
                    }
                    else -> default
                }
            }
            BinauralConnectionState.RIGHT_OF_TWO,
            BinauralConnectionState.RIGHT_OF_ONE -> rightProgram.value!!
            BinauralConnectionState.LEFT_OF_TWO,
            BinauralConnectionState.LEFT_OF_ONE -> leftProgram.value!!
            else -> rightProgram.value!!
        }
    }

    fun getPersonalProgramType(
        haDeviceProgram: HaDeviceProgram,
        item: FixMe?,
        it: IpSavedState?
    ): PersonalProgramType {
        // Personal programs are classified by the key they are based on; other programs by their
        // own key.
        val basedOnProgramKey = if (haDeviceProgram.isPersonalProgram) {
            haDeviceProgram.basedOnProgramKey
        } else {
            haDeviceProgram.programKey
        }
        val serial = item?.selection
        val hasSerial = serial != null && serial.isNotBlank()
        // The order of the cases matters. A TS3 key wins over everything. A non-blank selection
        // forces FIX_ME even for an ASHA key, and a saved state gives SSL only without a
        // selection.
        return when {

            HaDeviceProgram.isTs3Key(basedOnProgramKey) -> PersonalProgramType.PP_TYPE_TS3

            haDeviceProgram.personalProgramType == PersonalProgramType.PP_TYPE_FIX_ME || hasSerial -> {

                PersonalProgramType.PP_TYPE_FIX_ME
            }

            (haDeviceProgram.personalProgramType == PersonalProgramType.PP_TYPE_SSL || it != null) && !hasSerial -> PersonalProgramType.PP_TYPE_SSL

            HaDeviceProgram.isAshaKey(basedOnProgramKey) -> PersonalProgramType.PP_TYPE_ASHA

            else -> PersonalProgramType.PP_TYPE_NORMAL
        }
    }

    /**
     * LocationRequest intervals are in milliseconds: updates every 10 s, but accepted as often as
     * every 5 s.
     */
    open fun createLocationRequest() = LocationRequest().apply {
        interval = 10000
        fastestInterval = 5000
        priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
    }

    /**
     * Re-reads the interactor state on resume, so changes made while paused reach the flags and
     * the routing.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun invalidateConnectionStatus() {
        updateConnectionState(interactor.connectionState)
    }

    /**
     * Reloads the selected program from the interactor and publishes it.
     */
    @CallSuper
    open fun invalidateSelectedProgram(): HaDeviceProgram {
        // Posting straight to selectedProgramLive bypasses its map, so the priority rule in that
        // map does not apply here. Overrides must call super, as required by CallSuper.
        val program = interactor.selectedProgram
        selectedProgram = program
        selectedProgramLive.postValue(program)

        return program
    }

    private fun handleConnectionFlags(connected: Boolean, connecting: Boolean) {
        // postValue lets connection callbacks from any thread update the flags.
        isConnected.postValue(connected)
        isConnecting.postValue(connecting)
    }

    @CallSuper
    open fun onConnectionStateChanged(connState: BinauralConnectionState) {
        // The connection screen opens only on a transition into DISCONNECTED. A repeated
        // DISCONNECTED falls through to the general branch below.
        if (connState != lastConnectionState && connState == BinauralConnectionState.DISCONNECTED) {
            handleConnectionFlags(false, false)
            compute().startConnectionScreen()
            lastConnectionState = connState
            return
        }

        // When one of two sides is connected, the flags read as still connecting, not connected.
        if (BinauralConnectionState.oneOfTwoConnected(connState)) {
            handleConnectionFlags(false, true)
        } else {
            // Here connecting always evaluates to false, because oneOfTwoConnected was already
            // false.
            handleConnectionFlags(
                connected = BinauralConnectionState.atLeastOneConnected(connState),
                connecting = BinauralConnectionState.oneOfTwoConnected(connState)
            )
        }
        lastConnectionState = connState
    }

    fun isSideConnected(): Boolean {
        var isSideConnected = false
        // Combines the interactor's mute flags for the connected side or sides; both must be set
        // in TWO_OF_TWO. Any other state returns false.
        when (getConnectionState()) {
            BinauralConnectionState.TWO_OF_TWO -> isSideConnected =
                interactor.isMuteLeft() && interactor.isMuteRight()
            BinauralConnectionState.LEFT_OF_ONE, BinauralConnectionState.LEFT_OF_TWO -> isSideConnected =
                interactor.isMuteLeft()
            BinauralConnectionState.RIGHT_OF_ONE, BinauralConnectionState.RIGHT_OF_TWO -> isSideConnected =
                interactor.isMuteRight()
            else -> {
            }
        }
        return isSideConnected
    }

    open fun handleIntent(intent: Intent) {
        // The mapper may return null or a pair with either half null. The first half updates the
        // connection state; the second is assigned only when it differs, so
        // handleConnectionFlowState runs once per actual change.
        interactor.getConnectionStatesMapper()
            .apply(intent)
            ?.let { pair ->
                pair.first?.let { state ->
                    updateConnectionState(state)
                }
                pair.second?.let { resultState ->
                    pair.takeUnless { resultState == connectionFlowState }?.second
                        ?.let { connectionFlowState = resultState }
                }
            }
    }

    fun getConnectionState(): BinauralConnectionState {
        return interactor.connectionState
    }

    fun <T> postSafely(liveData: MutableLiveData<T>, value: T) {
        liveData.postValue(value)
    }

    /**
     * Interactor reads run on the IO context and are posted back to the main thread. The job is
     * cancelled with viewModelScope.
     */
    fun postVolumeLevels() = viewModelScope.launch(coroutineProvider.ioContext) {
        postSafely(
            liveData = leftVolume,
            value = interactor.getLeftVolume()
        )
        postSafely(
            liveData = rightVolume,
            value = interactor.getRightVolume()
        )
    }

    fun postProgramLevels() = viewModelScope.launch(coroutineProvider.ioContext) {
        // Both values are read before either post, so the two posts carry values read together.
        val leftValue = interactor.getVolumeLeftValue()
        val rightValue = interactor.getVolumeRightValue()
        postSafely(
            liveData = leftProgram,
            value = leftValue
        )
        postSafely(
            liveData = rightProgram,
            value = rightValue
        )
    }

    fun postSideStates() = viewModelScope.launch(coroutineProvider.ioContext) {
        // The enabled fields receive the mute flags, matching the mute LiveData sources they are
        // merged with.
        postSafely(
            liveData = leftEnabled,
            value = interactor.isMuteLeft()
        )
        postSafely(
            liveData = rightEnabled,
            value = interactor.isMuteRight()
        )
    }

    fun postConnectionStates() = viewModelScope.launch(coroutineProvider.ioContext) {
        // The connection-state fields hold the battery statuses, matching their seed values.
        postSafely(
            liveData = rightConnectionState,
            value = interactor.getRightBatteryStatus()
        )
        postSafely(
            liveData = leftConnectionState,
            value = interactor.getLeftBatteryStatus()
        )
    }

}
