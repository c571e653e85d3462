package com.dornevia.android.sdk.ble.datagram

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class DatagramTest {

    private val check = "123456789".toByteArray()

    @Test
    fun checksumsMatchTheCatalogueCheckValues() {
        // CRC-16 with polynomial 0x1021 and seed 0x1D0F (AUG-CCITT): 0xE5CC for "123456789"
        assertEquals(0xE5CC, Crc16.calculate(check, check.size, 0x1D0F) and 0xFFFF)
        // reflected CRC-32 without the final xor: 0xCBF43926 xor 0xFFFFFFFF
        assertEquals(0x340BC6D9L, Crc32.compute(check))
    }

    @Test
    fun aResponseSpreadOverTwoChunksIsReadBack() {
        // slice header (8 bytes, last slice), size 2, request id 0x0E0D (3597), body AA BB, CRC 12 34
        val first = byteArrayOf(8, 0x20, 2, 0, 0x0D, 0x0E)
        val second = byteArrayOf(0xAA.toByte(), 0xBB.toByte(), 0x12, 0x34)
        val slice = GattSlice(arrayListOf(first, second))
        val datagram = Datagram(arrayListOf(slice))

        assertTrue(slice.isEndFlagSet())
        assertEquals(3597, datagram.readWord())
        assertArrayEquals(byteArrayOf(0xAA.toByte(), 0xBB.toByte()), datagram.data)
    }
}
