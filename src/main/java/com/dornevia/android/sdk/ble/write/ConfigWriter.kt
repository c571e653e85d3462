/*
 * Applies a written program key to the cached characteristic and resets its sound bytes to the
 * configured neutral volumes. It then parses the result and stores it on the device.
 */
package com.dornevia.android.sdk.ble.write

import android.bluetooth.BluetoothGattCharacteristic
import com.dornevia.android.sdk.ble.characteristic.ProgvolCharacteristic
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice

internal class ConfigWriter(
    private val device: HaDevice,
    private val values: ByteArray
) : BaseCharacteristicWriter() {

    fun write(characteristic: BluetoothGattCharacteristic): BluetoothGattCharacteristic {
        // Only byte 1 of the written bytes is used.
        updateProgramKey(characteristic.value, values[1])
        defaultSoundValues(characteristic.value, device.config)

        val characteristicRecord = ProgvolCharacteristic(characteristic.value)
        device.updateProgvol(characteristicRecord.toData())

        return characteristic
    }

}
