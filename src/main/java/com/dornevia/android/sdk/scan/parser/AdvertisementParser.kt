/*
 * Turns a BLE scan result into an InAppPairingDevice when the advertisement carries the expected
 * type and version bytes, and returns null otherwise. create runs domain25Predicate first, and
 * only after that check reads byte 29 as the family model and two bits of byte 30 as fitting mode
 * and side. The length check in the predicate guards all of these fixed indexes. Each device it
 * builds is tagged with msdVersion "6".
 */
package com.dornevia.android.sdk.scan.parser

import com.dornevia.android.sdk.hearigaids.data.models.BleScanResult
import com.dornevia.android.sdk.pairing.device.bonding.InAppPairingDevice
import com.dornevia.android.sdk.connection2.FittingMode
import com.dornevia.android.sdk.connection2.Side
import com.dornevia.android.sdk.prefs.BitUtils

class AdvertisementParser : PairingStateFactory {

    val tag: String = "6"

    override fun create(result: BleScanResult): InAppPairingDevice? {

        return if (!domain25Predicate(result.bytes)) {
            null
        } else {
            // name uses !!, so a device with a null name throws NullPointerException here instead
            // of yielding null.
            InAppPairingDevice(
                address = result.device.address,
                name = result.device.name!!,
                fittingMode = parseBinauralMode(result.bytes),
                side = parseEar(result.bytes),
                familyModel = readStatusByte(result.bytes),
                privateLabel = "",
                msdVersion = tag
            ).apply {
                bluetoothDevice = result.device
            }
        }
    }

    /**
     * toInt sign-extends, so a status byte of 0xF0 becomes -16, not 240.
     */
    fun readStatusByte(scanResult: ByteArray): Int =
        scanResult[ADVERTISEMENT_STATUS_BYTE].toInt() // index 29

    fun parseBinauralMode(scanResult: ByteArray): FittingMode {
        // For example, an ear-info byte of 0xC0 has both mask bits set, so it gives BINAURAL here
        // and RIGHT in parseEar.
        return if (BitUtils.isBitSet(scanResult[ADVERTISEMENT_EAR_INFO_OFFSET], BONDED_MASK)) {
            FittingMode.BINAURAL
        } else {
            FittingMode.MONAURAL
        }
    }

    fun parseEar(scanResult: ByteArray): Side {
        return if (BitUtils.isBitSet(scanResult[ADVERTISEMENT_EAR_INFO_OFFSET], SIDE_MASK)) {
            Side.RIGHT
        } else {
            Side.LEFT
        }
    }

    /**
     * Because size must exceed 30, indexes 26 through 30 are all valid, and && short-circuits, so
     * a 30-byte array fails before any index is read.
     */
    fun domain25Predicate(scanResult: ByteArray): Boolean =
        scanResult.size > ADVERTISEMENT_EAR_INFO_OFFSET &&
            scanResult[ADVERTISEMENT_TYPE_BYTE_OFFSET] == ADVERTISEMENT_TYPE &&
            scanResult[ADVERTISEMENT_VERSION_BYTE_OFFSET] == ADVERTISEMENT_VERSION

    companion object {
        const val ADVERTISEMENT_STATUS_BYTE = 29
        const val ADVERTISEMENT_EAR_INFO_OFFSET = 30

        const val ADVERTISEMENT_TYPE_BYTE_OFFSET = 26
        const val ADVERTISEMENT_VERSION_BYTE_OFFSET = 27
        /**
         * 224.toByte() is -32 as a signed Byte, so it equals a raw packet byte of 0xE0.
         */
        const val ADVERTISEMENT_TYPE: Byte = 224.toByte()
        const val ADVERTISEMENT_VERSION: Byte = 1.toByte()

        const val BONDED_MASK: Byte = 0x40.toByte()
        const val SIDE_MASK: Byte = 0x80.toByte()
    }
}
