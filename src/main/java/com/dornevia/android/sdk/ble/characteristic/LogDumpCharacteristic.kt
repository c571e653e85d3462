/*
 * Wraps raw log dump characteristic bytes. At construction it derives a private ready flag from
 * the first two bytes. The flag is true only when byte 0 is 0xFF and byte 1 is 0xFF or 0xF9, and a
 * value shorter than two bytes gives false.
 */
package com.dornevia.android.sdk.ble.characteristic

import com.dornevia.android.sdk.hearingaid.connection.GattUuid

class LogDumpCharacteristic(values: ByteArray) : BleCharacteristic(GattUuid.LOGDUMP_CHARACTERISTIC.uuid, values)
{

    companion object

    private val writeReady: Boolean

    init
    {
        writeReady = run {
            if (value.size >= 2) {
                // Adding 256 turns a negative byte into its unsigned value, so -1 becomes 255 and
                // matches 0xFF. A non-negative byte lands above 255 and never matches any marker.
                val v0 = value[0] + 256
                val v1 = value[1] + 256
                return@run v0 == 0xFF && (v1 == 0xFF || v1 == 0xF9)
            } else {
                return@run false
            }
        }

        // write busy state; the result is not kept
        run {
            if (value.size >= 2) {
                val v0 = value[0] + 256
                val v1 = value[1] + 256
                v0 == 0xFF && (v1 == 0xFF || v1 == 0xF7)
            } else {
                false
            }
        }

        // write completed state; the result is not kept
        run {
            if (value.size >= 2) {
                val v0 = value[0] + 256
                val v1 = value[1] + 256
                v0 == 0xFF && v1 == 0xF5
            } else {
                false
            }
        }

        // write offset; the result is not kept
        run {
            if (writeReady && value.size == 4) {
                val v2 = value[2] + if (value[2] < 0) 0x100 else 0
                val v3 = value[3] + if (value[3] < 0) 0x100 else 0
                val offset = (v2 * 0x400) + (v3 * 4) //todo magic number
                return@run offset
            } else {
                return@run null
            }
        }
    }

}
