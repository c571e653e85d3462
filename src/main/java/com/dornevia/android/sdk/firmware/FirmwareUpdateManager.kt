/*
 * Runs firmware updates per device as a state machine keyed by device id. startUpdateForDevices or
 * startFirmwareUpdate create an UpdateSession, and every later step goes through the synchronized
 * changeFirmwareState. That method is fed by timeout coroutines and by the OtaSessionController
 * that holds a reference to it. Each accepted state cancels the session's pending timer, may chain
 * straight into a follow-up state, then hands the state to the session's writer and arms a timer
 * sized for that state. Terminal paths remove the session and report through store.
 */
package com.dornevia.android.sdk.firmware

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.dornevia.android.sdk.control.ItemListener
import com.dornevia.android.sdk.internal.devices.DeviceManager
import com.dornevia.android.sdk.firmware.update.AckHandler
import com.dornevia.android.sdk.firmware.update.FirmwareState
import com.dornevia.android.sdk.firmware.update.FirmwareUpdater
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice
import com.dornevia.android.sdk.ble.GattController
import com.dornevia.android.sdk.ota.request.OtaSessionController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

open class FirmwareUpdateManager(
    private val context: Context,
    private val bleNetwork: GattController,
    dataModel: DeviceManager,
    private val firmwareConfiguration: FirmwareHeader
) {
    /**
     * Relay built on the device manager that receives started, timeout, fatal-error and terminate
     * events.
     */
    val store: FirmwareUpdateRelay
    /**
     * Live sessions by device id: a device is being updated while it has an entry, and
     * hasActiveSessions reads this map's size.
     */
    val sessions: MutableMap<String, UpdateSession>
    val activeDevices: MutableSet<String>
    val monitor: ItemListener
    /**
     * Timeout coroutines from startTimeOut are launched on this Default-dispatcher scope.
     */
    open val scope: CoroutineScope = CoroutineScope(Dispatchers.Default)

    open val hasActiveSessions: Boolean
        get() = sessions.isNotEmpty()

    open val firmwareImage: ByteArray
        /**
         * The getter calls getFirmwareFileFromAsset on every access, so each writer built by
         * createFirmwareWriter triggers its own read.
         */
        @VisibleForTesting
        get() = context.getFirmwareFileFromAsset(firmwareConfiguration.versionFileName)

    init {
        this.sessions = LinkedHashMap()
        this.activeDevices = LinkedHashSet()
        this.store = FirmwareUpdateRelay(dataModel)
        // Passing changeFirmwareState as a callback turns the controller's events into state
        // transitions.
        this.monitor = OtaSessionController(bleNetwork, this::changeFirmwareState)
    }

    open fun retryTimedOutSessions() {
        // Only sessions in Error are retried, each with retryCount raised by one. After three such
        // rounds (count 3), the next Error takes the give-up path in changeFirmwareState.
        sessions.filter { it.value.state is FirmwareState.Error }.forEach {
            it.value.retryCount++
            changeFirmwareState(it.key, FirmwareState.Recovering)
        }
    }

    /**
     * stopFirmwareUpdate ignores sessions in Recovering or Reset, so those stay in the map after
     * this loop.
     */
    open fun stopAllFirmwareUpdates() {
        // Stopping a session removes it from the map, so iterate over a snapshot of the keys
        for (k in sessions.keys.toList()) {
            stopFirmwareUpdate(k)
        }
    }

    @VisibleForTesting
    @Synchronized
    open fun changeFirmwareState(deviceId: String, newState: FirmwareState) {
        val session = sessions[deviceId] ?: return

        if (!newState.canTransitionFrom(session.state)) {
            val message = "changeFirmwareState| Got Non Synchronised State ${deviceId} in State: ${session.state} | $newState"
            return
        }
        // Cancelling first keeps the previous state's timer from firing after the state has moved
        // on.
        cancelTimeOut(deviceId)
        // Give up after three retries of a failed device
        if (newState is FirmwareState.Error && session.retryCount >= 3) {
            bleNetwork.connect(deviceId)
            store.onFatalError(deviceId)
            stopFirmwareUpdate(deviceId)
            return
        }
        session.state = newState
        // Programming and BlockRequest chain into a follow-up state, and only the end of the chain
        // is dispatched. For example, BlockRequest(5) calls onAckTimeout(5), then
        // BlockAcknowledged goes through the else branch.
        when (session.state) {
            is FirmwareState.Programming -> {
                changeFirmwareState(deviceId, FirmwareState.Completed)
            }

            is FirmwareState.BlockRequest -> {
                session.writer.onAckTimeout((session.state as FirmwareState.BlockRequest).blockNumber)
                changeFirmwareState(deviceId, FirmwareState.BlockAcknowledged)
            }

            is FirmwareState.Failed -> {
                // Failed comes from the flash timeout armed for Reset and Recovering, and ends the
                // session as a timeout rather than retrying it.
                bleNetwork.connect(deviceId)
                store.onTimeOut(deviceId)
                stopFirmwareUpdate(deviceId)
            }

            else -> {
                // This branch also takes Error with retryCount below three, which reaches the
                // writer without a new timer because armTimeOut skips Error.
                dispatchFirmwareAction(deviceId,session.state)
            }

        }
    }

    @VisibleForTesting
    open fun createFirmwareWriter(deviceId: String): AckHandler {
        return FirmwareUpdater(
            firmwareConfiguration,
            firmwareImage,
            bleNetwork,
            deviceId,
            store
        )
    }

    @VisibleForTesting
    open fun startFirmwareUpdate(deviceId: String) {
        // A second start is refused unless the existing session is Recovering or Reset. In those
        // states getOrPut keeps that session with its writer and retryCount.
        if (sessions.containsKey(deviceId) && (sessions[deviceId]?.state != FirmwareState.Recovering && sessions[deviceId]?.state != FirmwareState.Reset)) {
            val message = "startFirmwareUpdate()| Already active Process for $deviceId"
            return
        }
        sessions.getOrPut(deviceId) {
            UpdateSession(createFirmwareWriter(deviceId), FirmwareState.Idle, Job())
        }
        bleNetwork.setPriority(deviceId, firmwareConfiguration.blockSize)
        // This uses the default ackTimeout and ends in Error(-2) if nothing follows.
        sessions[deviceId]?.setActiveJob(startTimeOut(deviceId, description = "Requesting MTU Change"))
        store.onFirmwareUpdateStarted(deviceId)
    }

    open fun stopFirmwareUpdate(deviceId: String) {
        val message = "stopFirmwareUpdateWithId($deviceId)"
        // Sessions in Recovering or Reset become null here, so the second let only runs for other
        // states.
        sessions[deviceId]?.let { session ->
            if (session.state == FirmwareState.Recovering || session.state == FirmwareState.Reset)
                return@let null
            session
        }?.let {
            it.cancelActiveJob()
            // The session's current state is reported as the reason the process ended.
            finishSession(deviceId, it.state)
            val stoppedMessage = "stopped Firmware Update For Device(${deviceId})"
        }
    }

    @VisibleForTesting
    open fun dispatchFirmwareAction(deviceId: String, state: FirmwareState) {
        val message = "fireActionToFirmwareWriter| ${state.javaClass.simpleName}"
        sessions[deviceId]?.let {
            armTimeOut(state,deviceId)
            it.writer.handleAck(state)
        }
    }

    private fun finishSession(
        deviceId: String,
        reason: FirmwareState
    ) {
        // hasActiveSessions below is read after the removal, so it is false when this was the last
        // session.
        sessions[deviceId]?.writer?.clearPending()
        sessions.remove(deviceId)
        monitor.onItemAdded(deviceId)
        store.onTerminateFirmwareProcess(deviceId, reason, hasActiveSessions)
    }

    open fun resumeFirmwareUpdateForDevices(initializedDevices: List<HaDevice>) {
        val countMessage = "resumeFirmwareUpdateForInitializedDevices ${initializedDevices.size}"
        val activeMessage = "Active processes: ${sessions.size}"
        // The callback is cleared only when there is nothing to resume and nothing running.
        if (initializedDevices.isEmpty() && !hasActiveSessions) {
            store.clearCallback()
        }
        // Each device is passed to monitor.onItemRemoved before its update starts, the reverse of
        // the onItemAdded call in finishSession.
        initializedDevices.onEach {
            monitor.onItemRemoved(it.id)
            startFirmwareUpdate(it.id)
        }
    }

    @VisibleForTesting
    open fun armTimeOut(state: FirmwareState, deviceId: String) {
        // The return leaves armTimeOut, so Finished and Error get no timer.
        sessions[deviceId]?.let { session ->
            when (state) {
                is FirmwareState.Finished, is FirmwareState.Error -> {
                    return
                }

                is FirmwareState.Reset, is FirmwareState.Recovering -> {
                    // Reset and Recovering wait flashTimeout and then move to Failed, which ends
                    // the session.
                    session.setActiveJob(
                        startTimeOut(
                            deviceId,
                            firmwareConfiguration.flashTimeout,
                            state::class.java.simpleName,
                            FirmwareState.Failed
                        )
                    )
                }

                is FirmwareState.BlockSent -> {
                    // Waits blockTimeout, then ends in Error(-2).
                    session.setActiveJob(
                        startTimeOut(
                            deviceId, firmwareConfiguration.blockTimeout,
                            state::class.java.simpleName
                        )
                    )
                }

                else -> {
                    // Any other state waits the default ackTimeout and then falls to Error(-2).
                    session.setActiveJob(
                        startTimeOut(
                            deviceId,
                            description = state::class.java.simpleName
                        )
                    )
                }
            }
        }
    }

    // Moves the device to endState once the delay elapses, unless the job is cancelled first
    @VisibleForTesting
    open fun startTimeOut(
        deviceId: String,
        l: Long = firmwareConfiguration.ackTimeout,
        description: String,
        endState: FirmwareState = FirmwareState.Error(-2)
    ): Job {
        return scope.launch(scope.coroutineContext) {
            delay(l)
            val message = "Timeout was fired for $deviceId | $l  | $description"
            // isActive is checked under the manager's lock, so a timer cancelled by
            // changeFirmwareState while this coroutine waited for the lock does nothing.
            synchronized(this@FirmwareUpdateManager) {
                if (isActive) changeFirmwareState(deviceId, endState)
            }
        }
    }

    @VisibleForTesting
    open fun cancelTimeOut(deviceId: String) {
        val message = "cancelTimeOut($deviceId)"
        sessions[deviceId]?.cancelActiveJob()
    }

    open fun startUpdateForDevices(devices: Collection<String>) {
        devices.forEach {
            // Any existing session for the id is replaced by a fresh Idle one with retryCount 0.
            // Reset then goes through changeFirmwareState, and if accepted it is dispatched with a
            // flashTimeout timer.
            sessions[it] = UpdateSession(createFirmwareWriter(it), FirmwareState.Idle, Job())
            changeFirmwareState(it, FirmwareState.Reset)
        }
    }

    open fun setCallbacks(firmwareUpdateCallbacks: FirmwareUpdateCallback) {
        store.setCallback(firmwareUpdateCallbacks)
    }

}
