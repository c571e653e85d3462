/*
 * Writes the one-byte stop command into the caller's characteristic in place and returns that same
 * object, so any earlier value is lost.
 */
package com.dornevia.android.sdk.ble.otacontrol

import android.bluetooth.BluetoothGattCharacteristic
import com.dornevia.android.sdk.ble.write.BaseCharacteristicWriter

internal class OtaStopCommand : BaseCharacteristicWriter() {
    fun prepare(characteristic: BluetoothGattCharacteristic): BluetoothGattCharacteristic {
        characteristic.value = byteArrayOf(THIRD_BYTE_VALUE)
        return characteristic
    }
}

private val THIRD_BYTE_VALUE = 0x03.toByte()
