/*
 * Builds and reads little-endian payloads. An instance made without a payload collects chunks from
 * the put methods, and toByteArray joins them in call order. One made with a payload is read
 * through a position that each read moves past the bytes it consumes. Reads without a payload
 * return 0, and reading past the end of the payload throws ArrayIndexOutOfBoundsException.
 */
package com.dornevia.android.sdk.firmware.response

import com.dornevia.android.sdk.util.byteToShort
import com.dornevia.android.sdk.util.shortToInt
import com.dornevia.android.sdk.util.toLongValue

class PayloadBuffer(private val payload: ByteArray? = null) {

    private val chunks = mutableListOf<ByteArray>()
    private var position: Int = 0

    /**
     * Writes the low 32 bits, low byte first, so 258 becomes 2, 1, 0, 0.
     */
    fun putUInt32(v: Long) {
        val chunk: ByteArray = byteArrayOf(
            (v and 0xFF).toByte(),
            ((v shr 8) and 0xFF).toByte(),
            ((v shr 16) and 0xFF).toByte(),
            ((v shr 24) and 0xFF).toByte()
        )
        chunks.add(chunk)
    }

    /**
     * Keeps the low 16 bits, low byte first: 258 becomes 2, 1 and 65536 becomes 0, 0.
     */
    fun putUInt16(v: Int) {
        val chunk: ByteArray = byteArrayOf(
            (v and 0xFF).toByte(),
            ((v shr 8) and 0xFF).toByte()
        )
        chunks.add(chunk)
    }

    /**
     * Writes one byte per element, keeping only the low byte of each short, so 300 is sent as 44.
     */
    fun putShorts(value: ShortArray) {
        val b = ByteArray(value.size)
        for (i in 0 until value.size) {
            b[i] = if (i < value.size) value[i].toByte() else 0
        }
        chunks.add(b)
    }

    /**
     * Masks each byte so that its sign does not spread, giving a result from 0 to 4294967295. For
     * example, bytes 255, 255, 255, 255 read as 4294967295.
     */
    fun readUInt32(): Long {
        var res = 0L
        payload?.let {
            res = (it[position].toLong() and 255) or
                    (it[position + 1].toLong() shl 8 and 65280) or
                    (it[position + 2].toLong() shl 16 and 16711680) or
                    (it[position + 3].toLong() shl 24 and 0xFF000000)
        }
        position += 4
        return res
    }

    /**
     * The byte at position + 1 is the high byte and the byte at position is the low byte.
     */
    fun readUInt16(): Int {
        var res = 0
        payload?.let {
            res = shortToInt(it[position + 1].toShort()) shl 8 or
                    (shortToInt(it[position].toShort()))
        }
        position += 2
        return res
    }

    fun readUInt8(): Short {
        var res: Short = 0
        payload?.let {
            res = byteToShort(it[position++])
        }
        return res
    }

    /**
     * Narrows size to Int, then consumes one byte per element.
     */
    fun readShorts(size: Long): ShortArray {
        val size = size.toInt()
        val result = ShortArray(size)
        repeat(size) { i ->
            result[i] = this.readUInt8()
        }
        return result
    }

    /**
     * Consumes 2 * size bytes, one little-endian 16-bit word per element.
     */
    fun readInts(size: Int): IntArray {
        val result = IntArray(size)
        repeat(size) { i ->
            result[i] = this.readUInt16()
        }
        return result
    }

    /**
     * Joins the chunks in the order they were added, passing each byte through toLongValue before
     * narrowing it back.
     */
    fun toByteArray(): ByteArray {
        var res = ByteArray(0)
        chunks.forEach { chunk ->
            res += chunk.map { toLongValue(it.toInt()).toByte() }
        }
        return res
    }

}
