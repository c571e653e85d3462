/*
 * Carries a binaural connection state, a connection flow state and a disconnect reason, and
 * publishes them under the action name ActionConnected.
 */
package com.dornevia.android.sdk.bundle.action

import android.os.Bundle
import androidx.core.os.bundleOf
import com.dornevia.android.sdk.connection2.BinauralConnectionState
import com.dornevia.android.sdk.connection2.ConnectionState
import com.dornevia.android.sdk.connection2.DisconnectReason

data class ConnectionFlowMessage(val connectionState: BinauralConnectionState,
    val connectionFlowState: ConnectionState,
    val connectionFlowStateError: DisconnectReason) : Action<ConnectionState> {
    /**
     * Each value goes in by its name as a string, so a receiver must map the strings back to the
     * types itself.
     */
    override fun toBundle(): Bundle = bundleOf(
            "ExtraConnectionState" to connectionState.name,
            "ExtraConnectionFlowState" to connectionFlowState.name,
            "ExtraConnectionFlowStateError" to connectionFlowStateError.name
        )

    override fun getActionName(): String = "ActionConnected"
}
