package com.dornevia.android.sdk.engine.callback

import com.dornevia.android.sdk.connection2.ConnectionState

/** The connection flow state from the "ActionConnected" broadcast. */
interface ConnectionStateListener {
    fun onConnectionStateChanged(state: ConnectionState)
}
