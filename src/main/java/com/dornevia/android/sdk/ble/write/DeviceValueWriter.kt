/*
 * Takes the written bytes as the whole new characteristic value and stores the parsed result on
 * the device.
 */
package com.dornevia.android.sdk.ble.write

import android.bluetooth.BluetoothGattCharacteristic
import com.dornevia.android.sdk.ble.characteristic.ProgvolCharacteristic
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice

internal class DeviceValueWriter(
    private val device: HaDevice,
    private val values: ByteArray
) : BaseCharacteristicWriter() {

    fun write(characteristic: BluetoothGattCharacteristic): BluetoothGattCharacteristic {
        // Nothing is merged with the previous value, so every byte, including the program key,
        // comes from the write.
        characteristic.value = values
        val characteristicRecord = ProgvolCharacteristic(characteristic.value)
        device.updateProgvol(characteristicRecord.toData())

        return characteristic
    }

}
