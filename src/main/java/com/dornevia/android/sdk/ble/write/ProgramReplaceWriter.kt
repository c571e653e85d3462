/*
 * Copies selected written bytes into the characteristic and stores the parsed record. It then
 * makes a copy of the program named in byte 2 the only personal program in the cached list.
 */
package com.dornevia.android.sdk.ble.write

import android.bluetooth.BluetoothGattCharacteristic
import com.dornevia.android.sdk.ble.characteristic.ProgvolCharacteristic
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice
import com.dornevia.android.sdk.util.byteToUnsignedInt

internal class ProgramReplaceWriter(
    private val device: HaDevice,
    private val values: ByteArray
) : BaseCharacteristicWriter() {

    // Copies the program key and sound values from the written bytes into the characteristic value
    private fun copyProgramValues(characteristic: ByteArray, values: ByteArray) {
        // Written bytes 2, 3, 4 and 9 are skipped, and characteristic bytes 2 and 6 keep their
        // values.
        characteristic[1] = values[1]
        characteristic[3] = values[5]
        characteristic[4] = values[6]
        characteristic[5] = values[7]
        characteristic[7] = values[8]
        characteristic[8] = values[10]
        characteristic[9] = values[11]
        characteristic[10] = values[12]
    }

    fun write(characteristic: BluetoothGattCharacteristic): BluetoothGattCharacteristic {
        copyProgramValues(characteristic.value, values)

        val characteristicRecord = ProgvolCharacteristic(characteristic.value)
        device.updateProgvol(characteristicRecord.toData())

        // This lookup runs before the removal below, so a personal base program can still be
        // copied. It throws if no key matches byte 2.
        val program = device.programs.first {
            it.programKey.toByte() == values[2]
        }
        val newProgramIndex = byteToUnsignedInt(values[1])

        // The write must hold at least 14 bytes, or copyOfRange throws.
        val personalProgram = program.deepCopy(
            programKey = newProgramIndex,
            basedOnProgramKey = values[2].toInt(),
            wupsLearning = values.copyOfRange(14, values.size)
        )

        // Any earlier personal program is dropped, so at most one remains after the add.
        device.programs.removeAll { it.isPersonalProgram }

        device.programs.add(personalProgram)

        return characteristic

    }

}
