package com.dornevia.android.sdk.control

import android.bluetooth.BluetoothGatt
import com.dornevia.android.sdk.ble.GattController
import com.dornevia.android.sdk.ble.GattEvent
import com.dornevia.android.sdk.ble.GattRequest
import com.dornevia.android.sdk.internal.devices.DeviceManager
import com.dornevia.android.sdk.ble.request.DeviceInfoReadRequest
import com.dornevia.android.sdk.ble.request.RequestFactory
import com.dornevia.android.sdk.control.device.characteristic.CharacteristicReadFactory
import com.dornevia.android.sdk.response.handler.NotifyReadAdapter
import com.dornevia.android.sdk.response.handler.NotifyReadCharacteristic
import com.dornevia.android.sdk.response.handler.ReadResult

/**
 * A controller responsible for sending Gatt commands to devices
 */
class CharacteristicResponseHandler(
    val bleNetwork: GattController,
    private val deviceListener: DeviceListener,
    private val characteristicReadFactory: CharacteristicReadFactory,
    dataModel: DeviceManager
) : DeviceListener2 {

    private var defaultRequestSpec: RequestFactory = RequestFactory.create()

    /**
     * This is the full read sequence, sent in this order. The ids given here are never sent;
     * sendRequestAt copies each entry with the target device id.
     */
    private val sendingRequestsConfigMap: MutableList<GattRequest> = mutableListOf(
        DeviceInfoReadRequest.readPnpId(""),
        DeviceInfoReadRequest.readSoftwareRevision(""),
        DeviceInfoReadRequest.readModelNumber(""),
        DeviceInfoReadRequest.readManufacturerName(""),
        defaultRequestSpec.readUserId(""),
        defaultRequestSpec.readHaConfig(""),
        defaultRequestSpec.readProgramConfiguration(""),
        defaultRequestSpec.readProgramVolume("")
    )

    /**
     * This is the refresh sequence, a shorter subset of the full one.
     */
    private val requestConfigs: MutableList<GattRequest> = mutableListOf(
        DeviceInfoReadRequest.readPnpId(""),
        DeviceInfoReadRequest.readModelNumber(""),
        DeviceInfoReadRequest.readManufacturerName("")
    )

    /**
     * Stores the index of the last request sent for each device. -1 means none has been sent yet,
     * and a missing key means no sequence is running.
     */
    private var retryCounts: HashMap<String, Int> = HashMap()

    override fun onStarted() {
        // Drops every device's position, so no sequence advances until onStatusChanged restarts
        // it.
        retryCounts = HashMap() //reset request positions of all devices
    }

    /**
     * Reads the response and, on success, sends the next request of the refresh sequence
     */
    override fun onDeviceAdded(response: GattEvent) {
        if (!isSuccessfulResponse(response)) {
            return
        }
        val characteristicRead = characteristicReadFactory.getInstance(response)
        // Notify reads are wrapped so that their data reaches deviceListener; their handle()
        // decides whether the sequence advances.
        val notifyCharacteristic = if (characteristicRead is NotifyReadCharacteristic) NotifyReadAdapter(response, deviceListener) else characteristicRead
        if (notifyCharacteristic.handle()) {
            // Uses the same per-device index as the full sequence, but reads from requestConfigs.
            sendRequestAt(response.deviceId, requestConfigs)
        }
    }

    /**
     * Reads the response and sends the next request of the full sequence; program reads go to [DeviceListener] first
     */
    override fun onDeviceRemoved(response: GattEvent) {
        if (!isSuccessfulResponse(response)) {
            return
        }
        val deviceId = response.deviceId
        val item = characteristicReadFactory.getInstance(response)
        // Program reads advance only from the listener callback in handleReadResult.
        if (item is ReadResult) {
            handleReadResult(deviceId, item, sendingRequestsConfigMap)
        } else if (item.handle()) {
            sendRequestAt(deviceId, sendingRequestsConfigMap)
        }

    }

    private fun isSuccessfulResponse(response: GattEvent): Boolean {
        if (response.status != BluetoothGatt.GATT_SUCCESS) {
            // A failed status stops the sequence for this device; nothing further is sent.
            deviceListener.onSessionStarted(response.deviceId)
            return false
        }
        return true
    }

    /**
     * Starts the request sequence for [deviceId]; the shorter one when [isRefresh] is set
     */
    override fun onStatusChanged(deviceId: String, isRefresh: Boolean) {
        // Setting -1 makes the first request index 0 and restarts any sequence already running.
        retryCounts[deviceId] = -1
        sendRequestAt(deviceId, if (isRefresh) requestConfigs else sendingRequestsConfigMap)
    }

    private fun handleReadResult(deviceId: String, responseItem: ReadResult, requests: List<GattRequest>) {
        if (!responseItem.handle()) return
        val programValue = responseItem.program
        val logMessage = "onCharacteristicRead() | $programValue"
        deviceListener.onProgramUpdatedWithCallback(deviceId, programValue) { callback: Boolean ->
            if (callback) {
                sendRequestAt(deviceId, requests)
            } else {
                // This re-read is dispatched directly, so the sequence position stays where it
                // was.
                bleNetwork.dispatch(defaultRequestSpec.readProgramConfiguration(deviceId))
            }
            Unit
        }
    }

    // Sends the request after the last one sent to the device, if any is left
    private fun sendRequestAt(deviceId: String, requests: List<GattRequest>) {
        // No entry means no sequence is running for this device, so nothing is sent.
        val requestIndex = retryCounts[deviceId] ?: return
        val nextIndex = requestIndex + 1
        // Past the last entry nothing is sent, and the index stays at its final value.
        if (nextIndex >= requests.size) {
            return
        }
        retryCounts[deviceId] = nextIndex
        // For example, index -1 sends entry 0 (readPnpId); with the full list, index 7 is
        // the last entry sent.
        bleNetwork.dispatch(requests[nextIndex].copy(deviceId = deviceId))
    }
}

/**
 * The same request for another device, with a retry policy of its own.
 */
private fun GattRequest.copy(deviceId: String) = GattRequest(
    deviceId = deviceId, method = method, service = service, characteristic = characteristic, descriptor = descriptor,
    filter = filter, handler = handler, value = value, timeoutMillis = timeoutMillis
)
