/*
 * Builds a new characteristic that carries the single-byte enable command inside a new primary
 * service, ready for the caller to write.
 */
package com.dornevia.android.sdk.ble.otacontrol

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import com.dornevia.android.sdk.ble.write.BaseCharacteristicWriter
import com.dornevia.android.sdk.hearingaid.connection.GattUuid

internal class OtaEnableCommand : BaseCharacteristicWriter() {
    fun prepare(characteristic: BluetoothGattCharacteristic): BluetoothGattCharacteristic {
        // Properties and permissions are 0; only the UUID and the value are set here.
        val characteristicCopy = BluetoothGattCharacteristic(
            GattUuid.OTA_CONTROL_FROM_DEVICE_CHARACTERISTIC.uuid,
            0,
            0
        )
        characteristicCopy.value = byteArrayOf(COMMAND_ENABLE_OTA)
        val service = BluetoothGattService(GattUuid.HA_SERVICE.uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        // Adding the characteristic gives it a parent service. getCharacteristic then returns this
        // same object, the service's only characteristic with that UUID.
        service.addCharacteristic(characteristicCopy)

        return service.getCharacteristic(GattUuid.OTA_CONTROL_FROM_DEVICE_CHARACTERISTIC.uuid)
    }
}

/**
 * A one-byte command that forms the whole written value.
 */
private val COMMAND_ENABLE_OTA = 0x81.toByte()
