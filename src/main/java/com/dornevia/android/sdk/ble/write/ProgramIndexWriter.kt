/*
 * Switches the characteristic to the program at the given index with neutral volumes and stores
 * the parsed record. It then drops cached programs whose key matches byte 1 of the write.
 */
package com.dornevia.android.sdk.ble.write

import android.bluetooth.BluetoothGattCharacteristic
import com.dornevia.android.sdk.ble.characteristic.ProgvolCharacteristic
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice

internal class ProgramIndexWriter(
    private val device: HaDevice,
    val values: ByteArray,
    private val index: Int
) : BaseCharacteristicWriter() {

    fun write(characteristic: BluetoothGattCharacteristic): BluetoothGattCharacteristic {


        // The key comes from index, not from the written bytes.
        updateProgramKey(characteristic.value, index.toByte())
        defaultSoundValues(characteristic.value, device.config)

        val characteristicRecord = ProgvolCharacteristic(characteristic.value)
        device.updateProgvol(characteristicRecord.toData())

        // Keys are compared as signed bytes, so key 200 matches the written byte 0xC8.
        device.programs.removeAll {
            it.programKey.toByte() == values[1]
        }

        return characteristic
    }

}
