/*
 * Turns an OTA control GATT event into a characteristic. A value builds an
 * OtaControlCharacteristic, which handle passes to onCharacteristic before returning true. With no
 * value, the listener's onDeviceDiscovered is called and handle returns false.
 */
package com.dornevia.android.sdk.response.handler

import com.dornevia.android.sdk.ble.GattEvent
import com.dornevia.android.sdk.control.DeviceListener
import com.dornevia.android.sdk.core.control.response.CharacteristicRead
import com.dornevia.android.sdk.ble.characteristic.OtaControlCharacteristic

/**
 * Handles responses for [OtaControlCharacteristic].
 */
internal class OtaControlHandler(response: GattEvent, listener: DeviceListener) :
    ResponseHandler(response, listener), CharacteristicRead {

    /**
     * Null when the event has no value; built once at construction, so every handle call sees the
     * same object.
     */
    private val characteristic: OtaControlCharacteristic? = response.value?.let { OtaControlCharacteristic(it) }

    /**
     * Process response and invoke [DeviceListener.onDeviceDiscovered] or [onCharacteristic]
     * for valid characteristic.
     */
    override fun handle(): Boolean {
        // The elvis branch runs only for a null characteristic, since the let block always yields
        // true.
        return characteristic?.let {
            onCharacteristic(deviceId, it)
            true
        } ?: listener.onDeviceDiscovered(deviceId).let { false }
    }
}
