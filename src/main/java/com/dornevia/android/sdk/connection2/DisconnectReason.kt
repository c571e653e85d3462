/*
 * Records why a connection ended, with NONE meaning it ended without failure.
 */
package com.dornevia.android.sdk.connection2

enum class DisconnectReason {
    NONE,
    TIME_OUT,
    UNEXPECTED_DISCONNECT;

    companion object {
        @JvmStatic
        fun fromString(name: String?): DisconnectReason? {
            // Null or unknown names give null.
            if (name != null) {
                for (reason in values()) {
                    if (reason.name == name) {
                        return reason
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun isError(reason: DisconnectReason): Boolean {
            // TIME_OUT and UNEXPECTED_DISCONNECT count as errors.
            return reason != NONE
        }

    }
}
