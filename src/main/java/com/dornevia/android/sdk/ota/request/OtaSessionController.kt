/*
 * Listens for devices being added or removed and wires callbacks into the GATT controller. It
 * turns controller events into FirmwareState updates sent to onStateChanged. When a device is
 * added, it registers write callbacks on the log-dump and control-to-device characteristics. It
 * also registers change callbacks on both control characteristics, then requests an MTU. A
 * successful MTU or priority result reports Ready, and write acknowledgements map to Verified or
 * BlockSent. Indications forward whatever state they decode, except Disabled.
 */
package com.dornevia.android.sdk.ota.request

import android.bluetooth.BluetoothGatt
import androidx.annotation.VisibleForTesting
import com.dornevia.android.sdk.ble.GattController
import com.dornevia.android.sdk.ble.GattEvent
import com.dornevia.android.sdk.control.ItemListener
import com.dornevia.android.sdk.hearingaid.connection.GattUuid
import com.dornevia.android.sdk.firmware.getFwCommandAck
import com.dornevia.android.sdk.firmware.getState
import com.dornevia.android.sdk.firmware.update.AckType
import com.dornevia.android.sdk.firmware.update.FirmwareState

open class OtaSessionController(
    private val bleNetwork: GattController,
    val onStateChanged: (String, FirmwareState) -> Unit
) : ItemListener {

    /**
     * The control-to-device characteristic appears in both lists, so it receives a write callback
     * and a change callback.
     */
    private val writeUuids = mutableListOf(
        GattUuid.LOGDUMP_CHARACTERISTIC.uuid,
        GattUuid.OTA_CONTROL_TO_DEVICE_CHARACTERISTIC.uuid
    )

    private val indicateUuids = mutableListOf(
        GattUuid.OTA_CONTROL_FROM_DEVICE_CHARACTERISTIC.uuid,
        GattUuid.OTA_CONTROL_TO_DEVICE_CHARACTERISTIC.uuid
    )

    /**
     * Only GATT_SUCCESS reports Ready; any other status is dropped silently.
     */
    private val mtuCallback = { deviceId: String, mtu: Int, status: Int ->
        val message = "onMtuChanged| $deviceId $status $mtu}"
        if (status == BluetoothGatt.GATT_SUCCESS)
            onStateChanged(deviceId, FirmwareState.Ready)
    }

    private val writeCallback = { _: String, response: GattEvent -> handleResponse(response) }
    
    /**
     * A decoded Disabled state is never forwarded, so listeners see only active update states.
     */
    private val indicationCallback = { deviceId: String, response: GattEvent ->
        val message = "onCharacteristicChange| $response"
        val state = response.getState()
        if (state !is FirmwareState.Disabled)
            onStateChanged(deviceId, state)
    }

    /**
     * These calls pass the same callback instances that onItemAdded registered.
     */
    private fun subscribe(deviceId: String) {
        bleNetwork.requestConnectionPriority(deviceId, mtuCallback)
        writeUuids.forEach { uuid -> bleNetwork.readCharacteristic(deviceId, uuid, writeCallback) }
        indicateUuids.forEach { gattUuid ->
            bleNetwork.unsubscribe(deviceId, gattUuid, indicationCallback)
        }
    }

    override fun onItemRemoved(deviceId: String) {
        subscribe(deviceId)
    }

    override fun onItemAdded(deviceId: String?) {
        // A null device id ends the call before any registration or MTU request.
        deviceId ?: return
        writeUuids.forEach { uuid -> bleNetwork.writeCharacteristic(deviceId, uuid, writeCallback, GattEvent.EventType.WRITE) }
        indicateUuids.forEach { uuid -> bleNetwork.writeCharacteristic(deviceId, uuid, indicationCallback, GattEvent.EventType.CHANGE) }
        bleNetwork.requestMtu(deviceId, mtuCallback)
    }

    @VisibleForTesting
    fun handleResponse(bleResponse: GattEvent) {
        // Any ack other than these two, including a null result, changes no state.
        when (bleResponse.getFwCommandAck()) {
            AckType.HEADER_INFO_ACK -> onStateChanged(bleResponse.deviceId, FirmwareState.Verified)
            AckType.BLOCK_COMMAND_ACK -> onStateChanged(bleResponse.deviceId, FirmwareState.BlockSent)
            else -> {
            }
        }
    }
}
