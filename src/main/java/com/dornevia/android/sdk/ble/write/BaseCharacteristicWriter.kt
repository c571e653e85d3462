/*
 * Shared byte-level helpers that the write handlers use to patch a characteristic value in place,
 * before it is parsed back into device state.
 */
package com.dornevia.android.sdk.ble.write

import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceConfig

abstract class BaseCharacteristicWriter {

    protected fun defaultSoundValues(bytes: ByteArray, config: HaDeviceConfig) {
        // Only slots 1 to 3 carry the configured neutral volumes. After the mapping below,
        // characteristic bytes 3, 4 and 5 get volumes 3, 2 and 4, and bytes 7 to 10 become zero.
        val volumeValues = byteArrayOf(
            0x00,
            config.getNeutralVolume2().toByte(),
            config.getNeutralVolume3().toByte(),
            config.getNeutralVolume4().toByte(),
            0x00,
            0x00,
            0x00,
            0x00

        )
        updateSoundValuesFromWrite(bytes, volumeValues)
    }

    protected fun updateProgramKey(characteristic: ByteArray, value: Byte) {
        characteristic[1] = value
    }


    // Maps the written sound values onto their positions in the characteristic value
    protected fun updateSoundValuesFromWrite(characteristic: ByteArray, values: ByteArray) {
        // Byte 6 of the characteristic and slot 0 of values are never touched.
        characteristic[3] = values[2]
        characteristic[4] = values[1]
        characteristic[5] = values[3]
        characteristic[7] = values[4]
        characteristic[8] = values[5]
        characteristic[9] = values[6]
        characteristic[10] = values[7]
    }
}
