package com.dornevia.android.sdk.response.handler

import com.dornevia.android.sdk.ble.GattEvent
import com.dornevia.android.sdk.control.DeviceListener
import com.dornevia.android.sdk.core.control.response.CharacteristicRead
import com.dornevia.android.sdk.ble.characteristic.PnpIdCharacteristic

/**
 * Handles PnP Id characteristic events.
 */
internal class NotifyReadAdapter(response: GattEvent, listener: DeviceListener) :
    ResponseHandler(response, listener), CharacteristicRead {

    /**
     * A missing value becomes an empty array, so a characteristic is always built.
     */
    private var characteristic = PnpIdCharacteristic(response.deviceId, response.value ?: ByteArray(0))

    /**
     * Process response and invoke [DeviceListener.onDeviceInfoUpdated] with the HaDevice
     * created from the characteristic.
     */
    override fun handle(): Boolean {
        // Always returns true, even when the event had no value.
        onCharacteristic(deviceId, characteristic)
        listener.onDeviceInfoUpdated(deviceId, characteristic.toDevice())
        return true
    }
}
