/*
 * Parses a GATT event value into a ValidatedCharacteristic and routes it by validity. A valid
 * characteristic goes to onCharacteristic and then the listener's onModelUpdated with its user id,
 * and handle returns true. An invalid characteristic and a missing value both end with
 * onDeviceDiscovered and a false result.
 */
package com.dornevia.android.sdk.response.handler

import com.dornevia.android.sdk.ble.GattEvent
import com.dornevia.android.sdk.control.DeviceListener
import com.dornevia.android.sdk.core.control.response.CharacteristicRead
import com.dornevia.android.sdk.ble.characteristic.ValidatedCharacteristic
import kotlin.ExperimentalUnsignedTypes

/**
 * Handles responses for [ValidatedCharacteristic].
 */
internal class ValidatedCharacteristicHandler(response: GattEvent, listener: DeviceListener) :
    ResponseHandler(response, listener), CharacteristicRead {

    private val characteristic: ValidatedCharacteristic? = response.value?.let { ValidatedCharacteristic(it) }

    /**
     * Process response and invoke [DeviceListener.onModelUpdated] or [DeviceListener.onDeviceDiscovered]
     * depending on whether the characteristic is valid.
     */
    @ExperimentalUnsignedTypes
    override fun handle(): Boolean {

        // Both failure paths call onDeviceDiscovered and then use let to discard its result and
        // yield false.
        return characteristic?.let {

            if (it.isValid()) {
                onCharacteristic(deviceId, it)
                listener.onModelUpdated(deviceId, it.toUserId())
                true
            } else {
                val message = "Invalid data: ${it.value.contentToString()}"
                listener.onDeviceDiscovered(deviceId).let { false }
            }

        } ?: listener.onDeviceDiscovered(deviceId).let { false }
    }
}
