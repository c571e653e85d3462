package com.dornevia.android.sdk.connection.timeout

import android.os.Handler
import android.os.Looper
import androidx.annotation.VisibleForTesting
import com.dornevia.android.sdk.connection2.BinauralConnectionState
import com.dornevia.android.sdk.connection2.ConnectionState
import com.dornevia.android.sdk.internal.devices.DeviceManager
import com.dornevia.android.sdk.notify.NotificationCenter
import java.util.concurrent.TimeUnit

/**
 * Runs one shared timer across the devices of a connection flow. It starts with the first device
 * and is cancelled once every recorded device has been removed.
 */
open class ConnectionTimeoutManager(
    open val dataModel: DeviceManager,
    open val notificationCenter: NotificationCenter
) : ConnectionCallback {

    companion object {
        /** Connection flow timeout value in milliseconds. */
        private val TIMEOUT_MS = TimeUnit.MILLISECONDS.convert(15L, TimeUnit.SECONDS)
    }

    open val handler: Handler = Handler(Looper.getMainLooper())
    // maintain device list to let us consolidate the calls from device flows
    open val deviceIds: MutableSet<String> = mutableSetOf()

    override fun onError(deviceId: String) {
        // Don't bother if device already recorded.
        if (deviceIds.contains(deviceId)) {
            return
        }

        deviceIds.add(deviceId)

        val logMessage = "handleStartTimeOut() | deviceList = ${deviceIds.size}, connectionState = ${dataModel.connectionState.name}"
        // Only the first device posts the timer. Later devices join the running one, so their
        // arrival never extends the deadline.
        if (deviceIds.size == 1) {
            handler.postDelayed(timeoutRunnable, TIMEOUT_MS)
        }
    }

    @VisibleForTesting
    open fun onConnectionFlowTimedOut() {
        // Called from timeoutRunnable, which runs on the main thread through handler.
        val connectionState = dataModel.combinedState

        // If we have at least one device left connected & initialized post that,
        // else set as 'NOT_CONNECTED'.
        val connectionFlowState =
            if (BinauralConnectionState.atLeastOneConnected(connectionState)) ConnectionState.CONNECTED_AND_INITIALIZED
            else ConnectionState.NOT_CONNECTED
        val logMessage = "onConnectionFlowTimedOut() |  connectionFlowState = ${connectionFlowState.name}"
        dataModel.setConnectionState("", connectionFlowState)
        notificationCenter.notifyConnectionState(
            dataModel.getCombinedState(),
            connectionFlowState
        )
        // Clearing after notifying lets the next handleStartTimeOut post a fresh timer.
        deviceIds.clear()
    }

    private val timeoutRunnable: Runnable = Runnable {
        // With no device recorded and none connected there is nothing to report, so the set and
        // pending callbacks are reset instead.
        if (deviceIds.isNotEmpty() || BinauralConnectionState.atLeastOneConnected(dataModel.combinedState)) {
            onConnectionFlowTimedOut()
        } else {
            // else reset time out.
            onStart()
        }
    }

    // remove the device and cancel the time out once no device is left
    override fun onMessage(deviceId: String) {
        deviceIds.remove(deviceId)
        val logMessage = "handleCancelTimeOut() | deviceList = ${deviceIds.size}, connectionState = ${dataModel.connectionState.name}"
        if (deviceIds.isEmpty()) {
            onStart()
        }
    }

    override fun onStart() {
        deviceIds.clear()
        // A null token removes everything pending on this handler, not only timeoutRunnable.
        handler.removeCallbacksAndMessages(null)
    }
}
