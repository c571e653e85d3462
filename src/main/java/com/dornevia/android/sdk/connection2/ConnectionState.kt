/*
 * Lists the connection lifecycle stages, with a lookup that maps a stored name back to a constant.
 */
package com.dornevia.android.sdk.connection2

enum class ConnectionState {
    NOT_CONNECTED, SEARCHING_FOR_HEARING_AIDS, NO_HEARING_AIDS,
    ATTEMPTING_TO_CONNECT,
    CONNECTING, CONNECTED, HA_UPDATE_NEEDED, APP_UPDATE_NEEDED, CONNECTED_AND_INITIALIZED, INITIALIZATION_FAILED, WRONG_APP;

    companion object {
        @JvmStatic
        fun fromString(name: String?): ConnectionState? {
            // Exact, case-sensitive match; null or unrecognised names return null rather than
            // throwing.
            if (name != null) {
                for (state in values()) {
                    if (state.name == name) {
                        return state
                    }
                }
            }
            return null
        }

    }
}
