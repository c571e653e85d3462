/*
 * Resets the characteristic to a fixed program key, neutral volumes and a fixed byte 2, then
 * stores the parsed result on the device.
 */
package com.dornevia.android.sdk.ble.write

import android.bluetooth.BluetoothGattCharacteristic
import com.dornevia.android.sdk.ble.characteristic.ProgvolCharacteristic
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice
import com.dornevia.android.sdk.prefs.BitUtils

internal class DefaultValueWriter(
        private val device: HaDevice
) : BaseCharacteristicWriter() {

    fun write(characteristic: BluetoothGattCharacteristic): BluetoothGattCharacteristic {
        updateProgramKey(characteristic.value, 0x12.toByte())
        defaultSoundValues(characteristic.value, device.config)
        // This is set after defaultSoundValues, which never writes byte 2, so neither step
        // overwrites the other.
        characteristic.value[2] = BitUtils.combine(0x01, 0x00)


        val characteristicRecord = ProgvolCharacteristic(characteristic.value)
        device.updateProgvol(characteristicRecord.toData())

        return characteristic
    }

}
