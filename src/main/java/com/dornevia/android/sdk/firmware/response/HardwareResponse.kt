/*
 * Holds the raw 32-byte board name, one byte per short.
 */
package com.dornevia.android.sdk.firmware.response

data class HardwareResponse(val board: ShortArray) {
    override fun toString(): String {
        return "GenericHardwareResponse(board=${this.board.contentToString()})"
    }
}
