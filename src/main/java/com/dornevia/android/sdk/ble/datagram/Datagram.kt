package com.dornevia.android.sdk.ble.datagram

/*
Datagram consists of multiple GattSlices
Format of the datagram bytes is:
byte 0,1: total bytes of data
byte 2,3: request id
byte 4..n: body
byte -2..-1: CRC-16 of bytes 0..-3

All GattSlices are appended together and the 2-byte header of the first Slice is skipped
to get all bytes of one Datagram.
 */

internal data class Datagram(
    val slices: ArrayList<GattSlice>
) {

    /**
     * Request id, little-endian, from payload bytes 2 and 3.
     */
    fun readWord(): Int {
        val no0 = getPayload()[2].toInt() and 0xFF // least significant byte
        val no1 = (getPayload()[3].toInt() and 0xFF) shl 8
        return no0 or no1
    }

    /**
     * Body only: payload without the 4-byte header and 2-byte CRC. A payload of 6 bytes or fewer
     * gives an empty array.
     */
    val data: ByteArray get() {
        val bytes = getPayload()
        val data = ArrayList<Byte>()
        bytes.forEachIndexed { index, byte ->
            if (index in 4 until bytes.size - 2){ // skip the 4-byte header and last 2-byte CRC16
                data.add(byte)
            }
        }

        return data.toByteArray()
    }

    /**
     * Joins every chunk of every slice in order. Fewer than 2 joined bytes makes copyOfRange
     * throw.
     */
    fun getPayload(): ByteArray {
        var datagramData = ByteArray(0)
        for (slice in slices) {
            for (chunk in slice.chunks) {
                datagramData += chunk
            }
        }
        // the first 2 bytes of datagram should be ignored
        return datagramData.copyOfRange(2, datagramData.size)
    }
}
