/*
 * Maps the board strings reported by the device to the two supported board types. from returns
 * null for any other string, including one that differs only in case.
 */
package com.dornevia.android.sdk.firmware.response

internal enum class BoardType(val value: String) {
    P2_TYPE("ts3-p2"),
    PP_TYPE("ts3-pp");

    companion object {
        @JvmStatic
        fun from(findValue: String): BoardType? {
            BoardType.values().forEach {
                if (it.value == findValue) {
                    return it
                }
            }
            return null
        }
    }
}
