/*
 * Turns hearing-aid connection broadcasts into ConnectionAction values on a single-event LiveData
 * that observers get through getState. handleIntent reads "ActionConnected" extras, updates
 * connectionState and connectionFlow, and passes the new flow state to resolveConnectionFlow,
 * which maps it to an action or a navigation destination. isConnectionInProgress is shared state:
 * reset sets it, and terminal flow states or a DISCONNECTED binaural state clear it.
 * scheduleConnectionCheck is the only asynchronous path; it posts its result from the main
 * dispatcher.
 */
package com.dornevia.android.hearing.util

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import common.lifecycle.event.SingleLiveEvent
import com.dornevia.android.pa.observable.SimpleConnectionStateInteractor
import com.dornevia.android.pa.observable.base.LiveDataObservableProperty
import com.dornevia.android.pa.observable.base.setValueIfDiffer
import com.dornevia.android.pa.pafirmwareupdate.states.FirmwareUpdateStartDestination
import com.dornevia.android.pa.ui.inapppairing.data.PairingConfig
import com.dornevia.android.sdk.connection2.BinauralConnectionState
import com.dornevia.android.sdk.connection2.ConnectionState
import com.dornevia.android.sdk.connection2.DisconnectReason
import com.dornevia.android.sdk.coroutines.ScopeProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.properties.Delegates

/**
 * Follows the connection broadcasts of the hearing aids and posts the matching [ConnectionAction].
 */
open class ConnectionFlowManager(
    private val connectionInteractor: SimpleConnectionStateInteractor,
    private val pairingInteractor: PairingConfig,
    private val coroutineProvider: ScopeProvider
) :
    StateController {

    /**
     * Coroutine scope in which scheduleConnectionCheck runs the pairing check.
     */
    private var scope = coroutineProvider.scope
    /**
     * Backing LiveData for isConnectionInProgress, so every write to that property goes to this
     * LiveData.
     */
    private val connectionInProgressData = MutableLiveData(false)

    open val actionLiveData = SingleLiveEvent<ConnectionAction>()

    /**
     * Read by reset and isActive; cleared by DISCONNECTED, NOT_CONNECTED, NO_HEARING_AIDS and a
     * CONNECTED_AND_INITIALIZED that resolves to Connected.
     */
    open var isConnectionInProgress: Boolean by LiveDataObservableProperty(false, connectionInProgressData)

    /**
     * The observer runs on every assignment, even of the same value, and clears the in-progress
     * flag when the new state is DISCONNECTED.
     */
    open var connectionState: BinauralConnectionState by Delegates.observable(
        connectionInteractor.connectionState
    ) { _, _, newConnectionState: BinauralConnectionState ->
        "connectionState | newConnectionState = ${newConnectionState.name}"
        if (newConnectionState == BinauralConnectionState.DISCONNECTED) {
            isConnectionInProgress = false
        }
    }
    /**
     * Last accepted flow state, starting at NOT_CONNECTED; isReady, refresh, start and the
     * duplicate filter in handleIntent all compare against it.
     */
    open var connectionFlow: ConnectionState = ConnectionState.NOT_CONNECTED

    override fun reset() {
        "connect() | isConnectionInProgress = $isConnectionInProgress"
        // The first call only marks progress and pauses the connection; a later call, made while
        // still in progress, re-reads the flow state and resolves it with isError false.
        if (isConnectionInProgress) {
            connectionFlow = connectionInteractor.connectionFlowState
            resolveConnectionFlow(connectionFlow, false)
        } else {
            isConnectionInProgress = true
            connectionInteractor.pauseConnection()
        }
    }

    override fun getState(): LiveData<ConnectionAction> = actionLiveData

    /**
     * True only when Bluetooth is reported off and the flow is not CONNECTING, CONNECTED or
     * CONNECTED_AND_INITIALIZED; e.g. Bluetooth off with NOT_CONNECTED gives true, so
     * resolveConnectionFlow posts Ready.
     */
    override fun isReady(): Boolean =
        connectionInteractor.isBluetoothOff &&
                connectionFlow != ConnectionState.CONNECTING &&
                connectionFlow != ConnectionState.CONNECTED_AND_INITIALIZED &&
                connectionFlow != ConnectionState.CONNECTED

    override fun refresh() {
        // reset is re-entered only from the two idle flow states.
        if (connectionFlow == ConnectionState.NO_HEARING_AIDS || connectionFlow == ConnectionState.NOT_CONNECTED) {
            reset()
        }
    }

    override fun start() {
        if (connectionFlow == ConnectionState.NO_HEARING_AIDS || connectionFlow == ConnectionState.NOT_CONNECTED) {
            isConnectionInProgress = false
        }
    }

    override fun isActive() = isConnectionInProgress

    override fun stop() {
        // Re-reading the interactor state runs the connectionState observer, which can clear the
        // in-progress flag.
        connectionState = connectionInteractor.connectionState
    }

    private fun resolveConnectionFlow(newConnectionFlow: ConnectionState, isError: Boolean) {
        "resolveConnectionFlow() PA-6753 | newConnectionFlow = $newConnectionFlow  isError=$isError"
        // Ready takes precedence over every flow state below.
        if (isReady()) {
            postAction(ConnectionAction.Ready)
            return
        }
        when (newConnectionFlow) {
            ConnectionState.NOT_CONNECTED -> {
                isConnectionInProgress = false
                // Whether the result is Searching or NoHearingAids is decided later by the pairing
                // check.
                scheduleConnectionCheck()
            }
            ConnectionState.NO_HEARING_AIDS -> {
                isConnectionInProgress = false
                if (connectionInteractor.isDeviceReady()) {
                    postAction(ConnectionAction.NoHearingAids)
                } else {
                    postAction(ConnectionAction.Searching)
                }
            }
            ConnectionState.ATTEMPTING_TO_CONNECT,
            ConnectionState.SEARCHING_FOR_HEARING_AIDS -> {
                // In demo mode these states post nothing.
                if (connectionInteractor.isDemoMode) {
                    return
                } else {
                    postAction(ConnectionAction.Attempting)
                }
            }
            ConnectionState.CONNECTING -> {
                connectionState = connectionInteractor.connectionState
                postAction(ConnectionAction.Connecting)
                // isReady excludes CONNECTING, so with Bluetooth off this branch is reached and
                // drops all connections after posting Connecting.
                if (connectionInteractor.isBluetoothOff) {
                    connectionInteractor.disconnectAll()
                }
            }
            ConnectionState.HA_UPDATE_NEEDED -> {
                postDestination(FirmwareUpdateStartDestination.FIRMWARE_UPDATE)
            }
            ConnectionState.APP_UPDATE_NEEDED -> postDestination(FirmwareUpdateStartDestination.APP_UPDATE_NEEDED)
            ConnectionState.CONNECTED_AND_INITIALIZED -> {
                // Connected if the broadcast carried an error, allConnected accepts
                // connectionState, a single device is connected, or demo mode is on; otherwise the
                // flow is still shown as Connecting.
                if (isError || BinauralConnectionState.allConnected(connectionState) || connectionInteractor.isSingleDeviceConnected()
                    || connectionInteractor.isDemoMode
                ) {
                    isConnectionInProgress = false
                    postAction(ConnectionAction.Connected)
                } else {
                    postAction(ConnectionAction.Connecting)
                }
            }
            ConnectionState.WRONG_APP -> postDestination(FirmwareUpdateStartDestination.WRONG_APP)
            else -> {
                "resolveConnectionFlow() | $newConnectionFlow "
            }
        }
    }

    private fun scheduleConnectionCheck() {
        scope.launch {
            // A nonzero pairing status means a pairing is expected, giving Searching; zero gives
            // NoHearingAids.
            val expectedPairId = pairingInteractor.checkPairingStatus() != 0
            withContext(Dispatchers.Main) {
                if (expectedPairId) {
                    postAction(ConnectionAction.Searching)
                } else {
                    postAction(ConnectionAction.NoHearingAids)
                }
            }
        }
    }

    private fun postAction(action: ConnectionAction) {
        "postAction() PA-6753 |  $action  connectionStateAction = ${actionLiveData.value} ${Thread.currentThread().name}"
        // Passes the action to setValueIfDiffer instead of assigning it directly.
        actionLiveData.setValueIfDiffer(action)
    }

    private fun postDestination(destination: FirmwareUpdateStartDestination) {
        postAction(ConnectionAction.Navigate(destination))
    }

    override fun handleIntent(intent: Intent) {
        val action = intent.action
        val extras = intent.extras
        // Intents without an action or without extras are ignored.
        if (action == null || extras == null) {
            return
        }
        when (action) {

            "ActionConnected" -> {
                // A broadcast without a binaural state is dropped, even if it carries a flow
                // state.
                if (!extras.containsKey("ExtraConnectionState")) {
                    return
                }

                val connectionError = DisconnectReason.fromString(extras.getString("ExtraConnectionFlowStateError"))
                val newConnectionState =
                    BinauralConnectionState.fromString(extras.getString("ExtraConnectionState"))

                val newConnectionFlowState = ConnectionState.fromString(intent.getStringExtra("ExtraConnectionFlowState"))

                // Only a non-null state that differs from the current one is assigned, so repeats
                // do not run the observer.
                val newCS = newConnectionState?.let { if (it != connectionState) it else null }
                if (newCS != null) {
                    connectionState = newCS
                }

                // Repeats of the current flow state are dropped unless the aids are all connected
                // or the reason is an error; e.g. a second CONNECTED_AND_INITIALIZED with one side
                // connected is ignored, but it is resolved again once both sides connect.
                if (newConnectionFlowState == connectionFlow &&
                    (newConnectionState == null || !BinauralConnectionState.allConnected(newConnectionState)) &&
                    (connectionError == null || !DisconnectReason.isError(connectionError))
                ) {
                    return
                }

                // An unparseable flow state leaves connectionFlow unchanged and posts nothing.
                if (newConnectionFlowState != null) {
                    connectionFlow = newConnectionFlowState
                    resolveConnectionFlow(newConnectionFlowState, (connectionError != null && DisconnectReason.isError(connectionError)))
                }
            }
        }
    }
}
