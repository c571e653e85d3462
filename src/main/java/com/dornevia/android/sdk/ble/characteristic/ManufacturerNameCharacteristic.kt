/*
 * Carries a device's manufacturer name as bytes. fromDevice encodes the string, and
 * manufacturerName decodes the stored bytes again on every read, both with Kotlin's default UTF-8.
 */
package com.dornevia.android.sdk.ble.characteristic

import com.dornevia.android.sdk.hearingaid.connection.GattUuid
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice

class ManufacturerNameCharacteristic(values: ByteArray) : BleCharacteristic(GattUuid.MANUFACTURER_NAME_STRING_CHARACTERISTIC.uuid, values)
{

    companion object Factory
    {
        fun fromDevice(device: HaDevice): ManufacturerNameCharacteristic
        {
            return ManufacturerNameCharacteristic(
                device.manufacturer.toByteArray())
        }

    }

    val manufacturerName: String
        get() {
            return String(value)
        }

}
