/*
 * Typed wrapper for OTA control bytes sent by the device; empty() yields one with a zero-length
 * value.
 */
package com.dornevia.android.sdk.ble.characteristic

import com.dornevia.android.sdk.hearingaid.connection.GattUuid

class OtaControlCharacteristic(values: ByteArray) : BleCharacteristic(GattUuid.OTA_CONTROL_FROM_DEVICE_CHARACTERISTIC.uuid, values)
{
    companion object Factory
    {
        fun empty(): OtaControlCharacteristic
        {
            return OtaControlCharacteristic(ByteArray(0))
        }
    }
}
