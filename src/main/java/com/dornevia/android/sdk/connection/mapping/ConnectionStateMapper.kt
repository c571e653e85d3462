/*
 * Turns the connection-state string extra of an intent into a BinauralConnectionState through
 * BinauralConnectionState.fromString.
 */
package com.dornevia.android.sdk.connection.mapping

import android.content.Intent
import androidx.arch.core.util.Function
import com.dornevia.android.sdk.connection2.BinauralConnectionState

class ConnectionStateMapper : Function<Intent, BinauralConnectionState?> {

    override fun apply(input: Intent): BinauralConnectionState? {
        input.extras?.let {
            if (it.containsKey("ExtraConnectionState")) {
                return BinauralConnectionState.fromString(
                    it.getString("ExtraConnectionState")
                )
            }
        }

        // Reached when the intent has no extras bundle or lacks that key.
        return null
    }
}
