/*
 * Turns the flow-state string extra of an intent into a ConnectionState through
 * ConnectionState.fromString.
 */
package com.dornevia.android.sdk.connection.mapping

import android.content.Intent
import androidx.arch.core.util.Function
import com.dornevia.android.sdk.connection2.ConnectionState

class ConnectionFlowStateMapper : Function<Intent, ConnectionState?> {

    override fun apply(input: Intent): ConnectionState? {
        input.extras?.let {
            if (it.containsKey("ExtraConnectionFlowState")) {
                return ConnectionState.fromString(
                    input.getStringExtra("ExtraConnectionFlowState")
                )
            }
        }

        // Reached when the intent has no extras bundle or no such key.
        return null
    }
}
