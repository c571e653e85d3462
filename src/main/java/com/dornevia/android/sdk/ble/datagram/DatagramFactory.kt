package com.dornevia.android.sdk.ble.datagram

import androidx.annotation.VisibleForTesting
import com.dornevia.android.sdk.util.intToBytes
import kotlin.experimental.or

internal class DatagramFactory {

    companion object {
        private const val gattDataPayload = 20

        // Datagram data bytes per slice; with the 2-byte slice header (data size; flags and slice number) a slice fills three 20-byte chunks
        private const val gattDatagramSlicePayload = 58
    }

    /**
     * Adds the header and CRC, then splits the result into slices of at most 58 bytes, each cut
     * into chunks of at most 20 bytes.
     */
    fun createDatagram(requestId: Int, dataWrapped: ByteArray): Datagram {
        //  Datagram data should be arranged as follows:
        //    byte0:          <datagram payload (body) size in bytes LSB>
        //    byte1:          <datagram payload (body) size in bytes MSB>
        //    byte2:          <request id LSB>
        //    byte3:          <request id MSB>
        //    byte4-n:        <datagram body>
        //    byte -2..-1:    <CRC-16 of bytes 0..-3>

        val datagram = wrapRequest(dataWrapped, requestId)
        val datagramAsList = splitIntoDatagrams(datagram)
        return Datagram(datagramAsList)
    }

    @VisibleForTesting
    internal fun splitIntoDatagrams(datagramData: ByteArray): ArrayList<GattSlice> {
        // Ceiling division: 130 bytes give 3 slices of 58, 58 and 14 bytes. Empty input gives no
        // slices.
        val numberOfSlices =
            if (datagramData.size % gattDatagramSlicePayload == 0) datagramData.size / gattDatagramSlicePayload
            else datagramData.size / gattDatagramSlicePayload + 1

        val slices = ArrayList<GattSlice>()

        for (sliceNumber in 0 until numberOfSlices) {
            val subTemplate = ArrayList<Byte>()
            datagramData.forEachIndexed { index, byte ->
                if (index in (sliceNumber * gattDatagramSlicePayload) until (sliceNumber + 1) * gattDatagramSlicePayload) {
                    subTemplate.add(byte)
                }
            }

            var flags = 0x00.toByte()

            //last slice
            if (sliceNumber == numberOfSlices - 1) {
                // 0x20 marks the last slice. The slice number is ORed into the same byte, so it
                // must stay below 0x20 to keep the flag distinct.
                flags = flags.or(0x20)
            }

            // Slice header: byte count of this slice (at most 58), then flags and slice number.
            val array = byteArrayOf(subTemplate.size.toByte(), (flags.or(sliceNumber.toByte())))

            slices.add(toGattSlice(array + subTemplate))
        }

        return slices
    }

    @VisibleForTesting
    internal fun wrapRequest(data: ByteArray, requestId: Int): ByteArray {
        val dataSize = 4
        val crc16Size = 2
        // Seed for Crc16. Changing it changes every checksum.
        val initializerInt = 0x1D0F

        val header = ByteArray(size = dataSize + data.size + crc16Size)

        //Datagram size
        header[0] = data.size.intToBytes()[0]
        // Per the layout above, only the low 16 bits of the size are stored.
        header[1] = data.size.intToBytes()[1]
        //RequestId
        header[2] = requestId.intToBytes()[0]
        header[3] = requestId.intToBytes()[1]
        //Add data bytes
        data.forEachIndexed { index, byte ->
            header[index + dataSize] = byte
        }

        // The CRC covers header and body but not its own slots. A 3-byte body gives 9 bytes: the
        // CRC is taken over bytes 0..6 and stored in bytes 7 and 8.
        val crc = Crc16.calculate(header, data.size + dataSize, initializerInt)
        header[data.size + dataSize] = crc.intToBytes()[0]
        header[data.size + dataSize + 1] = crc.intToBytes()[1]

        return header
    }

    internal fun toGattSlice(data: ByteArray): GattSlice {
        // A 60-byte slice gives 3 chunks of 20. A 16-byte slice gives one chunk.
        val numberOfChunks =
            if (data.size % gattDataPayload == 0) data.size / gattDataPayload
            else data.size / gattDataPayload + 1

        val chunks = ArrayList<ByteArray>()

        for (index in 1..numberOfChunks) {
            val subTemplate = ArrayList<Byte>()
            data.forEachIndexed { dataIndex, byte ->
                if (dataIndex in (index - 1) * gattDataPayload until index * gattDataPayload) {
                    subTemplate.add(byte)
                }
            }
            chunks.add(subTemplate.toByteArray())
        }

        return GattSlice(chunks)
    }
}
