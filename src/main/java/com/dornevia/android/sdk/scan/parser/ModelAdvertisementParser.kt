/*
 * Turns a BLE scan result into an InAppPairingDevice by reading a 12-byte control block at packet
 * indexes 31 through 42. create slices that block and rejects it unless its chip-version and
 * domain bytes match. It then unpacks bit fields from the data bytes, starting at block offset 5,
 * into a model code, family code, side and binaural flag. These are mapped through
 * normalizeModelCode, modelFromCode, parseEar and parseBinauralFlag, and each device is tagged
 * with msdVersion "7".
 */
package com.dornevia.android.sdk.scan.parser

import androidx.annotation.VisibleForTesting
import com.dornevia.android.sdk.hearigaids.data.models.BleScanResult
import com.dornevia.android.sdk.hearigaids.data.models.HaModel
import com.dornevia.android.sdk.pairing.device.bonding.InAppPairingDevice
import com.dornevia.android.sdk.connection2.FittingMode
import com.dornevia.android.sdk.connection2.Side

class ModelAdvertisementParser : PairingStateFactory {

    val tag: String = "7"

    override fun create(result: BleScanResult): InAppPairingDevice? {

        // Packets of 42 bytes or fewer cannot hold index 42, so they are rejected before slicing.
        val controlBytes = result.bytes.takeUnless {
            it.size <= BYTE_INDEX_CONTROL_END
        }?.slice(BYTE_INDEX_CONTROL..BYTE_INDEX_CONTROL_END)?.toByteArray()

        if (controlBytes == null || !domain39Predicate(controlBytes)) {
            return null
        }

        // bytesData holds block offsets 5 to 11, which is seven entries, so the indexes 0 to 6
        // used below exist. toInt sign-extends, and the mask after each shift clears the extra
        // bits.
        val bytesData = controlBytes.slice(BYTE_INDEX_CONTROL_DATA..(controlBytes.size - 1)).map { it.toInt() }

        val modelCode = bytesData[0] and 0x0F
        val modelFamilyIdLower4Bits = bytesData[1] shr 4 and 0x0F
        val modelFamilyIdMsb = bytesData[2] shl 4 and 0x10
        // The family code has 5 bits: bit 0 of data byte 2 becomes bit 4, above the high nibble of
        // data byte 1. For example, bytes 0x30 and 0x01 give 0x10 | 0x03 = 19, which modelFromCode
        // maps to MODEL_UNKNOWN.
        val modelFamilyCode = modelFamilyIdMsb or modelFamilyIdLower4Bits
        // This takes bit 7 of data byte 2; even for a negative sign-extended value, shr 7 followed
        // by the 0x01 mask leaves just that bit.
        val leftOrRight = bytesData[2] shr 7 and 0x01
        val deviceUsedType = bytesData[3] and 0x01
        // This takes bit 1 of data byte 6; only 0 gives MONAURAL.
        val sigla = bytesData[6] shr 1 and 0x1

        return InAppPairingDevice(
            address = result.device.address,
            name = result.device.name!!,
            fittingMode = parseBinauralFlag(sigla),
            side = parseEar(leftOrRight, deviceUsedType),
            familyModel = normalizeModelCode(modelCode),
            pricePoint = modelFromCode(modelFamilyCode),
            privateLabel = "",
            msdVersion = tag
        ).apply {
            bluetoothDevice = result.device
        }
    }

    fun parseBinauralFlag(flag: Int): FittingMode {
        return when (flag) {
            0 -> FittingMode.MONAURAL
            else -> FittingMode.BINAURAL
        }
    }

    fun parseEar(earFlag: Int, sideFlag: Int): Side {
        // RIGHT needs both the side bit and bit 0 of data byte 3; any other combination, including
        // a set side bit with deviceUsedType 0, gives LEFT.
        return if (earFlag == 1 && sideFlag == 1) Side.RIGHT else Side.LEFT
    }

    @VisibleForTesting
    fun modelFromCode(code: Int): HaModel = when (code) {
        1 -> HaModel.MODEL_440
        2 -> HaModel.MODEL_330
        3 -> HaModel.MODEL_220
        4 -> HaModel.MODEL_110
        5 -> HaModel.MODEL_100
        6 -> HaModel.MODEL_50
        7 -> HaModel.MODEL_30
        else -> HaModel.MODEL_UNKNOWN
    }

    @VisibleForTesting
    fun normalizeModelCode(code: Int): Int = when (code) {
        // Only code 1 is remapped, to 28; every other value of the low nibble, 0 to 15, passes
        // through unchanged.
        1 -> 28
        else -> code
    }

    fun domain39Predicate(controlBytes: ByteArray): Boolean = run {

        // Block offsets 2 and 3 are packet indexes 33 and 34. The companion converts 224 to Byte
        // -32, so it matches a raw byte of 0xE0.
        controlBytes[BYTE_INDEX_CONTROL_CHIP_VERSION] == ALLOWED_CONTROL_CHIP_VERSION &&
                controlBytes[BYTE_INDEX_CONTROL_DOMAIN] == ALLOWED_CONTROL_DOMAIN
    }

    companion object {
        const val GAIASSP_PRIMARY_ADVERT_CONTROL_CHIP_VERSION = 224
        const val GAIASSP_PRIMARY_ADVERT_CONTROL_DOMAIN = 1
        const val GAIASSP_PRIMARY_ADVERT_CONTROL_LENGTH = 12

        const val BYTE_INDEX_CONTROL = 31
        /**
         * 31 + 12 - 1 = 42, the last packet index inside the control block.
         */
        const val BYTE_INDEX_CONTROL_END = BYTE_INDEX_CONTROL + GAIASSP_PRIMARY_ADVERT_CONTROL_LENGTH - 1

        const val BYTE_INDEX_CONTROL_DATA = 5
        const val BYTE_INDEX_CONTROL_CHIP_VERSION = 2
        const val BYTE_INDEX_CONTROL_DOMAIN = 3

        val ALLOWED_CONTROL_CHIP_VERSION = GAIASSP_PRIMARY_ADVERT_CONTROL_CHIP_VERSION.toByte()
        val ALLOWED_CONTROL_DOMAIN = GAIASSP_PRIMARY_ADVERT_CONTROL_DOMAIN.toByte()
    }
}
