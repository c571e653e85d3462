/*
 * Receives the mode and update callbacks that DeviceModeResolver sends through
 * SubscriptionRegistry and turns each one into state changes and listener calls. activeDevices on
 * firmwareUpdateManager is shared state: onOTAMode adds an id, onMissionMode removes it, and the
 * update-needed callbacks read it to decide whether to start an update or pass the waiting flag
 * on. getTopics returns that same set. Every notification goes through notifyConnectionFlowChange,
 * which may drop it.
 */
package com.dornevia.android.sdk.devicehandling

import com.dornevia.android.sdk.control.DeviceListener2 as ConnectionEstablisher
import com.dornevia.android.sdk.control.DeviceListener
import com.dornevia.android.sdk.internal.devices.DeviceManager
import com.dornevia.android.sdk.notify.NotificationCenter
import com.dornevia.android.sdk.connection2.ConnectionState
import com.dornevia.android.sdk.firmware.FirmwareUpdateManager
import com.dornevia.android.sdk.hearigaids.data.models.HaBrandConfiguration
import com.dornevia.android.sdk.util.containsDeviceModel
import com.dornevia.android.sdk.util.isConnectionEventValid

/**
 * Applies mode and update outcomes for one device: sets its connection state in dataModel, tracks
 * OTA devices in firmwareUpdateManager.activeDevices and posts flow changes.
 */
internal class DeviceStateHandler(
    private val dataModel: DeviceManager,
    private val brandConfiguration: ArrayList<HaBrandConfiguration>,
    private val firmwareUpdateManager: FirmwareUpdateManager,
    private val handlerDeviceListener: DeviceListener,
    private val notificationCenter: NotificationCenter,
    private val connectionEstablisher: ConnectionEstablisher
) : SubscriptionRegistry {


    /**
     * The topics are the device ids currently recorded in activeDevices, which onOTAMode and
     * onMissionMode add and remove.
     */
    override fun getTopics(): MutableSet<String> =
        firmwareUpdateManager.activeDevices

    override fun onMissionMode(deviceId: String) {
        llog.d { "onMissionMode() | deviceId = $deviceId" }
        // After this removal, later update-needed callbacks treat the device as not waiting, so
        // onFirmwareUpdateNeeded may start a new update for it.
        firmwareUpdateManager.activeDevices.remove(deviceId)
        handlerDeviceListener.onDeviceReady(deviceId)
        // Mission mode reports connected as false, while onOTAMode reports true for the same
        // device id.
        setConnected(deviceId, false)
    }

    override fun onFirmwareUpdateNeeded(deviceId: String) {
        llog.d { "onFirmwareUpdateNeeded() | deviceId = $deviceId  ${firmwareUpdateManager.activeDevices.size}" }
        dataModel.setConnectionState(deviceId, ConnectionState.HA_UPDATE_NEEDED)
        // Example: after onOTAMode the id is in activeDevices, so no new update starts and the
        // notification is posted with the flag set to true, which stops it from being dropped.
        val headAlreadyWaiting = firmwareUpdateManager.activeDevices.contains(deviceId)
        // An update starts only if the device is not already waiting and the manager has active
        // sessions; otherwise only the flow change is posted.
        if (!headAlreadyWaiting && firmwareUpdateManager.hasActiveSessions) {
            firmwareUpdateManager.startUpdateForDevices(listOf(deviceId))
        } else {
            notifyConnectionFlowChange(dataModel, deviceId, headAlreadyWaiting)
        }
    }


    override fun onWrongApp(deviceId: String) {
        llog.d { "onWrongApp() | deviceId = $deviceId" }
        dataModel.setConnectionState(deviceId, ConnectionState.WRONG_APP)
        // The flag is left at its default of false, so this notice is dropped when the device is
        // unknown and the connection event is not valid.
        notifyConnectionFlowChange(dataModel, deviceId)
    }

    override fun onOTAMode(deviceId: String) {
        llog.d { "onOTAMode() | deviceId = $deviceId" }
        firmwareUpdateManager.activeDevices.add(deviceId)
        handlerDeviceListener.onDeviceReady(deviceId)
        setConnected(deviceId, true)
    }

    override fun setConnected(deviceId: String, connected: Boolean) {
        connectionEstablisher.onStatusChanged(deviceId, connected)
    }

    override fun onAppUpdateNeeded(deviceId: String) {
        llog.d { "onAppUpdateNeeded() | deviceId = $deviceId" }
        val haDevice = dataModel.getDevice(deviceId)
        // If the device model is not in brandConfiguration, the call does nothing: no state change
        // and no notification.
        if (containsDeviceModel(haDevice, brandConfiguration)) {
            dataModel.setConnectionState(deviceId, ConnectionState.APP_UPDATE_NEEDED)
            val headAlreadyWaiting = firmwareUpdateManager.activeDevices.contains(deviceId)
            notifyConnectionFlowChange(dataModel, deviceId, headAlreadyWaiting)
        }
    }

    internal fun notifyConnectionFlowChange(dataModel: DeviceManager,
                                            deviceId: String,
                                            headAlreadyWaiting: Boolean = false) {
        val haDevice = dataModel.getDevice(deviceId)
        // The notification is skipped only when all three hold: there is no device record,
        // isConnectionEventValid is false and the device is not waiting. If any one fails, it is
        // posted, possibly with a null device.
        if (haDevice == null && !isConnectionEventValid(dataModel) && !headAlreadyWaiting) {
            return
        }
        llog.d { "notifyFlowChanged ${haDevice?.side} ${dataModel.getConnectionState()}/${dataModel.getCombinedState()}" }
        notificationCenter.notifyFlowState(haDevice,
            dataModel.getCombinedState(),
            dataModel.getConnectionState())
    }
}
