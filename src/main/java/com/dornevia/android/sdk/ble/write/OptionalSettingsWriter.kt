/*
 * Rebuilds the characteristic either from neutral defaults or from the supplied settings. It then
 * sets byte 2 and stores the parsed result on the device.
 */
package com.dornevia.android.sdk.ble.write

import android.bluetooth.BluetoothGattCharacteristic
import com.dornevia.android.sdk.ble.characteristic.ProgvolCharacteristic
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceData
import com.dornevia.android.sdk.prefs.BitUtils

internal class OptionalSettingsWriter(private val device: HaDevice,
                                      private val settings: HaDeviceData?) : BaseCharacteristicWriter() {

    fun write(characteristic: BluetoothGattCharacteristic): BluetoothGattCharacteristic {
        // Without settings, the current value is patched in place under program key 0. With
        // settings, a newly built array replaces it.
        if(settings == null) {
            updateProgramKey(characteristic.value,0)
            defaultSoundValues(characteristic.value, device.config)
        } else {
            characteristic.value =  ProgvolCharacteristic.buildValue(0, settings)
        }
        // This runs after either branch, so it also applies to the array built from settings.
        characteristic.value[2] = BitUtils.combine(0x00, 0x00)

        val characteristicRecord = ProgvolCharacteristic(characteristic.value)
        device.updateProgvol(characteristicRecord.toData())

        return characteristic
    }

}
