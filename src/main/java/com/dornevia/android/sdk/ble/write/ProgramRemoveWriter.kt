/*
 * Removes a program. The characteristic falls back to the program the removed one was based on,
 * with neutral volumes, and the removed program leaves the cached list.
 */
package com.dornevia.android.sdk.ble.write

import android.bluetooth.BluetoothGattCharacteristic
import com.dornevia.android.sdk.ble.characteristic.ProgvolCharacteristic
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice
import com.dornevia.android.sdk.util.byteToUnsignedInt

internal class ProgramRemoveWriter(
    private val device: HaDevice,
    val values: ByteArray
) : BaseCharacteristicWriter() {

    fun write(characteristic: BluetoothGattCharacteristic): BluetoothGattCharacteristic {
        // Throws NoSuchElementException before anything changes when no program has the key in
        // byte 1.
        val defProgram = device.programs.first {
            it.programKey == byteToUnsignedInt(values[1])
        }

        // The characteristic gets the base program's key, not the removed key.
        updateProgramKey(characteristic.value, defProgram.basedOnProgramKey.toByte())
        defaultSoundValues(characteristic.value, device.config)

        val characteristicRecord = ProgvolCharacteristic(characteristic.value)
        device.updateProgvol(characteristicRecord.toData())


        device.programs.removeAll {
            it.programKey == byteToUnsignedInt(values[1])
        }

        return characteristic
    }

}
