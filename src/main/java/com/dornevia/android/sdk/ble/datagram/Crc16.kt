/*
 * Computes a CRC-16 by passing each byte in turn through updateByte, which XORs the byte into the
 * high half of the CRC and then runs eight shift steps, XORing in polynomial 0x1021 whenever the
 * top bit was set.
 */
package com.dornevia.android.sdk.ble.datagram

/**
 * CRC-16 with polynomial 0x1021, most significant bit first
 */
internal class Crc16 {

    companion object {

        @Suppress("NestedBlockDepth")
        fun calculate(data: ByteArray, length: Int, initial: Int): Int {
            var crc = initial

            for (i in 0 until length) {
                crc = updateByte(data[i], crc)
            }

            return crc
        }

        fun updateByte(b: Byte, crc: Int): Int {
            var tempByte = b.toInt()
            var tempCrc = crc
            var bit: Int

            val topBit = 0x8000
            val polynomial = 0x1021

            tempCrc = tempCrc xor (tempByte shl 8)
            for (i in 0..7) {
                bit = tempCrc and topBit
                tempCrc = tempCrc shl 1
                if (bit != 0) {
                    tempCrc = tempCrc xor polynomial
                }
            }

            return tempCrc
        }
    }
}
