/*
 * Base for GATT response handlers: it holds the event and listener and exposes the event's device
 * id for subclasses to report with.
 */
package com.dornevia.android.sdk.response.handler

import com.dornevia.android.sdk.ble.GattEvent
import com.dornevia.android.sdk.control.DeviceListener
import com.dornevia.android.sdk.ble.characteristic.BleCharacteristic

internal abstract class ResponseHandler(private val response: GattEvent, val listener: DeviceListener) {

    val deviceId = response.deviceId

    fun onCharacteristic(deviceId: String, characteristic: BleCharacteristic) {
        // Intentionally left empty
    }
}
