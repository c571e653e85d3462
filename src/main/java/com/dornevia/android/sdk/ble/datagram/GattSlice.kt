/*
 * Holds one slice's chunks and reports whether the second byte of the first chunk carries the 0x20
 * end flag.
 */
package com.dornevia.android.sdk.ble.datagram

import kotlin.experimental.and

internal class GattSlice (
    val chunks: ArrayList<ByteArray>
) {
    @Throws(IllegalArgumentException::class)
    fun isEndFlagSet(): Boolean {
        // At least two bytes are needed to read the flag byte.
        if (chunks.size == 0 || chunks[0].size < 2)
            throw java.lang.IllegalArgumentException("The data for the slice is incorrect")
        val byteAtIndex1 = chunks[0][1]
        val endFlag = byteAtIndex1.and(0x20)
        return endFlag > 0
    }
}
