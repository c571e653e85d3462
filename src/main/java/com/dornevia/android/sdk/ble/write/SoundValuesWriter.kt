/*
 * Patches the sound bytes of the cached characteristic from a write, keeping its program key, and
 * stores the parsed result on the device.
 */
package com.dornevia.android.sdk.ble.write

import android.bluetooth.BluetoothGattCharacteristic
import com.dornevia.android.sdk.ble.characteristic.ProgvolCharacteristic
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice

internal class SoundValuesWriter(
    private val device: HaDevice,
    private val values: ByteArray
) : BaseCharacteristicWriter() {

    fun write(characteristic: BluetoothGattCharacteristic): BluetoothGattCharacteristic {
        // Bytes 0, 1, 2 and 6 of the characteristic keep their previous values.
        updateSoundValuesFromWrite(characteristic.value, values)

        val characteristicRecord = ProgvolCharacteristic(characteristic.value)
        device.updateProgvol(characteristicRecord.toData())

        return characteristic
    }

}
