/*
 * Stores a stream id from a write on the matching cached program, without touching the
 * characteristic value or the parsed device record.
 */
package com.dornevia.android.sdk.ble.write

import android.bluetooth.BluetoothGattCharacteristic
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice
import com.dornevia.android.sdk.util.byteToUnsignedInt

internal class ProgramDataWriter(
        private val device: HaDevice,
        private val values: ByteArray
) : BaseCharacteristicWriter() {

    fun write(characteristic: BluetoothGattCharacteristic): BluetoothGattCharacteristic {

        // Byte 1 is read unsigned, so 0xFF matches program key 255. When nothing matches, nothing
        // is stored.
        val program = device.programs.firstOrNull {
            it.programKey == byteToUnsignedInt(values[1])
        }
        program?.tvStreamId = values.copyOfRange(2, values.size)

        return characteristic
    }

}
