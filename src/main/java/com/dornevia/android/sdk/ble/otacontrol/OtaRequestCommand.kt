/*
 * Builds a new characteristic inside a new primary service, with a value chosen by extendedMode
 * and version, in the same way as the enable command.
 */
package com.dornevia.android.sdk.ble.otacontrol

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import com.dornevia.android.sdk.ble.write.BaseCharacteristicWriter
import com.dornevia.android.sdk.hearingaid.connection.GattUuid

internal class OtaRequestCommand(
    private val extendedMode: Boolean,
    private val version: Int
) : BaseCharacteristicWriter() {

    fun prepare(characteristic: BluetoothGattCharacteristic): BluetoothGattCharacteristic {
        val characteristicCopy = BluetoothGattCharacteristic(
            GattUuid.OTA_CONTROL_FROM_DEVICE_CHARACTERISTIC.uuid,
            0,
            0
        )
        characteristicCopy.value = buildValue()
        val service = BluetoothGattService(GattUuid.HA_SERVICE.uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        service.addCharacteristic(characteristicCopy)

        return service.getCharacteristic(GattUuid.OTA_CONTROL_FROM_DEVICE_CHARACTERISTIC.uuid)
    }

    /**
     * extendedMode true with version 5 gives [0x83]; extendedMode true with version 3, or false
     * with any version, gives [0x82, version].
     */
    private fun buildValue(): ByteArray {
        // version.toByte() keeps only the low 8 bits, so 300 becomes 44.
        return if (extendedMode && version >= 4) byteArrayOf(COMMAND_EXTENSION) else byteArrayOf(
            COMMAND_OTA_VERSION,
            version.toByte()
        )
    }
}

private val COMMAND_OTA_VERSION = 0x82.toByte()
private val COMMAND_EXTENSION = 0x83.toByte()
