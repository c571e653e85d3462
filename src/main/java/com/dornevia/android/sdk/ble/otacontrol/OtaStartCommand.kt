/*
 * Writes the one-byte start command into the caller's characteristic in place and returns that
 * same object, so any earlier value is lost.
 */
package com.dornevia.android.sdk.ble.otacontrol

import android.bluetooth.BluetoothGattCharacteristic
import com.dornevia.android.sdk.ble.write.BaseCharacteristicWriter

internal class OtaStartCommand : BaseCharacteristicWriter() {
    fun prepare(characteristic: BluetoothGattCharacteristic): BluetoothGattCharacteristic {
        characteristic.value = byteArrayOf(START_OTA)
        return characteristic
    }
}

private val START_OTA = 0x02.toByte()
