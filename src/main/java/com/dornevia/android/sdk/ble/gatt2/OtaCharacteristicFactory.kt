package com.dornevia.android.sdk.ble.gatt2

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import com.dornevia.android.sdk.ble.otacontrol.OtaEnableCommand
import com.dornevia.android.sdk.ble.otacontrol.OtaRequestCommand
import com.dornevia.android.sdk.ble.otacontrol.OtaStartCommand
import com.dornevia.android.sdk.ble.otacontrol.OtaStopCommand
import com.dornevia.android.sdk.hearingaid.connection.GattUuid

/**
 * Factory for handling Over-The-Air (OTA) update characteristics and commands.
 * Provides utility methods to create and handle OTA characteristics based on incoming commands
 * and UUIDs.
 */
object OtaCharacteristicFactory {

    /**
     * Creates a characteristic response for an OTA incoming command.
     *
     * @param incomingCharacteristic [BluetoothGattCharacteristic]
     * @param isCommandAccepted [Boolean]
     * @param tOta [Int]
     * @return [BluetoothGattCharacteristic] the built characteristic.
     */
    private fun createOtaResponse(incomingCharacteristic: BluetoothGattCharacteristic, isCommandAccepted: Boolean, tOta: Int): BluetoothGattCharacteristic {
        // A first byte of 1 is answered with an enable response. Any other byte gets a request
        // response carrying isCommandAccepted and tOta. An empty value throws.
        return if (incomingCharacteristic.value[0].toInt() != 1) {
            // The copy carries only uuid and service, with no value; the command fills it.
            OtaRequestCommand( isCommandAccepted, tOta).prepare(incomingCharacteristic.copyCharacteristic())
        } else {
            OtaEnableCommand().prepare(incomingCharacteristic.copyCharacteristic())
        }
    }

    /**
     * Processes an OTA control command incoming from gatt client.
     *
     * @param bluetoothGattCharacteristic [BluetoothGattCharacteristic]
     * @return [BluetoothGattCharacteristic] a prepared copy for commands 2 and 3, otherwise the given characteristic.
     */
    private fun processOtaControl(bluetoothGattCharacteristic: BluetoothGattCharacteristic): BluetoothGattCharacteristic {
        // Bytes 2 and 3 get a prepared copy. Any other byte returns the same instance unchanged,
        // and an empty value throws.
        return when (bluetoothGattCharacteristic.value[0]) {
            0x02.toByte() -> bluetoothGattCharacteristic.copyCharacteristic().also { OtaStartCommand().prepare(it) }
            0x03.toByte() -> bluetoothGattCharacteristic.copyCharacteristic().also { OtaStopCommand().prepare(it) }
            else -> bluetoothGattCharacteristic
        }
    }

    /**
     * Handles an incoming characteristic for OTA based on its UUID.
     *
     * @param characteristic [BluetoothGattCharacteristic]
     * @return [BluetoothGattCharacteristic] the handled characteristic, or null for a non-OTA characteristic.
     */
    fun handleOtaCharacteristic(characteristic: BluetoothGattCharacteristic): BluetoothGattCharacteristic? {
        return when (characteristic.uuid) {
            // OTA data passes through unchanged.
            GattUuid.OTA_DATA_CHARACTERISTIC.uuid -> characteristic
            GattUuid.OTA_CONTROL_TO_DEVICE_CHARACTERISTIC.uuid -> processOtaControl(characteristic)
            else -> null
        }
    }

    /**
     * Handles an OTA incoming command.
     *
     * @param characteristic [BluetoothGattCharacteristic]
     * @param isCommandAccepted [Boolean]
     * @param tOta [Int]
     * @return [BluetoothGattCharacteristic] the built characteristic, or null for a non-OTA characteristic.
     */
    fun handleOtaWrite(characteristic: BluetoothGattCharacteristic, isCommandAccepted: Boolean, tOta: Int): BluetoothGattCharacteristic? =
        when (characteristic.uuid) {
            // Data writes are answered by the same first-byte rule as control writes, so a data
            // write starting with 1 gets an enable response.
            GattUuid.OTA_CONTROL_TO_DEVICE_CHARACTERISTIC.uuid, GattUuid.OTA_DATA_CHARACTERISTIC.uuid ->
                createOtaResponse(characteristic, isCommandAccepted, tOta)
            else -> null
        }

    /**
     * Creates a copy of the `BluetoothGattCharacteristic` object with the same UUID property.
     *
     * This function initializes a new `BluetoothGattService` with the UUID of this characteristic's service,
     * adds a new `BluetoothGattCharacteristic` with the same `uuid`, and returns a reference
     * to the added characteristic.
     *
     */
    private fun BluetoothGattCharacteristic.copyCharacteristic(): BluetoothGattCharacteristic {
        // The copy has no properties, permissions or value. The receiver must belong to a service,
        // or reading service.uuid throws.
        val characteristicCopy = BluetoothGattCharacteristic(uuid, 0, 0)
        val serviceCopy = BluetoothGattService(service.uuid, 0)
        serviceCopy.addCharacteristic(characteristicCopy)
        return serviceCopy.getCharacteristic(uuid)
    }
}
