/*
 * Encodes upgrade requests and decodes their replies. Each send method builds a PayloadBuffer and
 * passes PageWriter.writePage a request id with the little-endian payload bytes. Each parse method
 * wraps a reply payload in a new buffer, so reading starts at position 0 and takes the fields in
 * the order they are listed.
 */
package com.dornevia.android.sdk.firmware.response

internal class BleProtocol(private val firmwareUpgradeProtocol: PageWriter) {
    /**
     * The start, check-version, exit, no-op and sector-info requests all carry an empty payload.
     */
    fun sendStart() {
        val payload = PayloadBuffer()
        return firmwareUpgradeProtocol.writePage(3584, payload.toByteArray())
    }

    fun sendCheckVersion() {
        val payload = PayloadBuffer()
        return firmwareUpgradeProtocol.writePage(4, payload.toByteArray())
    }

    fun sendExit() {
        val payload = PayloadBuffer()
        return firmwareUpgradeProtocol.writePage(3616, payload.toByteArray())
    }

    fun sendNoop() {
        val payload = PayloadBuffer()
        return firmwareUpgradeProtocol.writePage(0, payload.toByteArray())
    }

    fun sendGetSectorInfo() {
        val payload = PayloadBuffer()
        return firmwareUpgradeProtocol.writePage(3592, payload.toByteArray())
    }

    /**
     * Only the low 16 bits of index are sent.
     */
    fun sendSetPageIndex(index: Int) {
        val payload = PayloadBuffer().apply { putUInt16(index) }
        return firmwareUpgradeProtocol.writePage(3596, payload.toByteArray())
    }

    fun sendSetSector(index: Int) {
        val payload = PayloadBuffer().apply { putUInt16(index) }
        return firmwareUpgradeProtocol.writePage(3600, payload.toByteArray())
    }

    /**
     * The payload is 2 + 2 + data.size bytes: sector, then page, then one byte per element. A
     * 256-element page therefore sends 260 bytes.
     */
    fun sendWritePage(sectorIndex: Int, pageIndex: Int, data: ShortArray) {
        val payload = PayloadBuffer().apply {
            putUInt16(sectorIndex)
            putUInt16(pageIndex)
            putShorts(data)
        }
        return firmwareUpgradeProtocol.writePage(3604, payload.toByteArray())
    }

    /**
     * The payload is eight bytes: size first, then CRC, each as its low 32 bits.
     */
    fun sendSectorCrc(size: Long, crc: Long) {
        val payload = PayloadBuffer().apply {
            putUInt32(size)
            putUInt32(crc)
        }
        return firmwareUpgradeProtocol.writePage(3612, payload.toByteArray())
    }

    /**
     * Reads three 16-bit words, 6 bytes in all.
     */
    fun parseVersionResponse(payload: ByteArray): VersionResponse {
        val buffer = PayloadBuffer(payload)
        return VersionResponse(buffer.readInts(3))
    }

    /**
     * Reads 32 single bytes that hold the board name.
     */
    fun parseHardwareResponse(payload: ByteArray): HardwareResponse {
        val buffer = PayloadBuffer(payload)
        return HardwareResponse(buffer.readShorts(32))
    }

    /**
     * Reads 10 bytes: two 32-bit values, then one 16-bit value, passed to FlashInfoResponse in
     * that order.
     */
    fun parseSectorLayout(payload: ByteArray): FlashInfoResponse {
        val buffer = PayloadBuffer(payload)
        return FlashInfoResponse(
            buffer.readUInt32(),
            buffer.readUInt32(),
            buffer.readUInt16()
        )
    }

    /**
     * Reads 38 bytes: a state byte, a 32-bit CRC, a 32-byte hash and a status byte.
     */
    fun parseSectorInfoResponse(payload: ByteArray): SectorInfoResponse {
        val buffer = PayloadBuffer(payload)
        return SectorInfoResponse(
            buffer.readUInt8(),
            buffer.readUInt32(),
            buffer.readShorts(32),
            buffer.readUInt8()
        )
    }

    /**
     * The write, erase, upgrade and exit replies each read only one status byte from the start of
     * the payload.
     */
    fun parseWritePageResponse(payload: ByteArray): WritePageResponse {
        val buffer = PayloadBuffer(payload)
        return WritePageResponse(buffer.readUInt8())
    }

    fun parseEraseResponse(payload: ByteArray): EraseSectorResponse {
        val buffer = PayloadBuffer(payload)
        return EraseSectorResponse(buffer.readUInt8())
    }

    fun parseUpgradeResponse(payload: ByteArray): UpgradeResponse {
        val buffer = PayloadBuffer(payload)
        return UpgradeResponse(buffer.readUInt8())
    }

    fun parseStatusResponse(payload: ByteArray): ExitBleUpgradeResponse {
        val buffer = PayloadBuffer(payload)
        return ExitBleUpgradeResponse(buffer.readUInt8())
    }


}
