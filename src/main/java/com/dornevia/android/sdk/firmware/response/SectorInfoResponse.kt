/*
 * Holds a decoded sector-check reply: state and status bytes, the device's CRC for the sector and
 * a 32-byte hash. toString prints the hash contents.
 */
package com.dornevia.android.sdk.firmware.response

data class SectorInfoResponse(val state: Short,
                              val sectorCrc: Long,
                              val sectorHash: ShortArray,
                              val status: Short) {

    override fun toString(): String {
        return "FwuSectorInfoResponse(state=$state, sectorCrc=$sectorCrc, " +
                "sectorHash=${sectorHash.contentToString()}, status=$status)"
    }
}
