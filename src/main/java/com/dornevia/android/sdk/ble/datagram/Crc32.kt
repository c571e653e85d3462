/*
 * Computes a reflected CRC-32 with no final XOR: each byte is XORed into the low bits, then eight
 * right shifts follow.
 */
package com.dornevia.android.sdk.ble.datagram

/**
 * Reflected CRC-32 with polynomial 0xEDB88320
 */
class Crc32 {
    companion object {
        @JvmStatic
        fun compute(bytes: ByteArray, initialValue: Long = 0xFFFFFFFF): Long {
            var crc = initialValue

            for (byte in bytes) {
                crc = crc xor (byte.toLong() and 0xFF)

                for (j in 0 until 8) {
                    // -(crc and 1) is all ones when the low bit is 1, so the mask adds the
                    // polynomial without a branch.
                    crc = (crc shr 1) xor ((-(crc and 1)) and 0xFFFFFFFF and 0xEDB88320)
                }
            }

            return (crc and 0xFFFFFFFF)
        }
    }
}
