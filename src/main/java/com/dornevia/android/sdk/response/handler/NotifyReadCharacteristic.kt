package com.dornevia.android.sdk.response.handler

import com.dornevia.android.sdk.ble.GattEvent
import com.dornevia.android.sdk.ble.characteristic.PnpIdCharacteristic
import com.dornevia.android.sdk.control.DeviceListener
import com.dornevia.android.sdk.core.control.response.CharacteristicRead

/**
 * A PnP Id read in the full read sequence: the device it describes is added through
 * [DeviceListener.onDeviceInfoRead]. The refresh sequence uses NotifyReadAdapter instead.
 */
internal class NotifyReadCharacteristic(response: GattEvent, listener: DeviceListener) :
    ResponseHandler(response, listener), CharacteristicRead {

    private val characteristic = PnpIdCharacteristic(response.deviceId, response.value ?: ByteArray(0))

    override fun handle(): Boolean {
        onCharacteristic(deviceId, characteristic)
        listener.onDeviceInfoRead(deviceId, characteristic.toDevice())
        return true
    }
}
