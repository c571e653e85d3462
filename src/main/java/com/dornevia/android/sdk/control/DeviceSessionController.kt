/*
 * Turns ConnectionLogger callbacks into GattController calls and stops firmware updates through
 * FirmwareUpdateManager. Connect and error callbacks stop the update for that one device, while
 * onConnected stops every update.
 */
package com.dornevia.android.sdk.control

import com.dornevia.android.sdk.ble.GattController
import com.dornevia.android.sdk.firmware.FirmwareUpdateManager

internal class DeviceSessionController(
    private val bleNetwork: GattController,
    private val firmwareUpdateManager: FirmwareUpdateManager
) : ConnectionLogger   {

    override fun onMessage(deviceId: String) {
        bleNetwork.connect(deviceId)

        terminateFirmwareUpdate(deviceId)
    }

    override fun onError(deviceId: String) {
        firmwareUpdateManager.activeDevices.remove(deviceId)
        terminateFirmwareUpdate(deviceId)
    }

    override fun onWarning(deviceId: String) {
        bleNetwork.discoverServices(deviceId)
    }

    override fun close() {
        bleNetwork.close()
    }

    /**
     * A null ID stops all firmware updates; otherwise only the given device's update is stopped.
     */
    fun terminateFirmwareUpdate(deviceId: String?) {
        if(deviceId == null) {
            firmwareUpdateManager.stopAllFirmwareUpdates()
        } else {
            firmwareUpdateManager.stopFirmwareUpdate(deviceId)
        }
    }

    /**
     * The controller is initialized, then closed at once, and then all firmware updates are
     * stopped.
     */
    override fun onConnected() {
        bleNetwork.initialize()
        bleNetwork.close()
        terminateFirmwareUpdate(null)
    }
}
