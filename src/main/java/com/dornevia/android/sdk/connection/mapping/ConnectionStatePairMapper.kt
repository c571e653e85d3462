package com.dornevia.android.sdk.connection.mapping

import android.content.Intent
import androidx.arch.core.util.Function
import com.dornevia.android.sdk.connection2.BinauralConnectionState
import com.dornevia.android.sdk.connection2.ConnectionState

/**
 * Map extras (connection state + connection flow state) || action
 *
 * It maps the extra data into a pair
 * e.g.: <ConnectionState,ConnectionFlowState>
 */
open class ConnectionStatePairMapper(
    private val connectionStateMapper: ConnectionStateMapper,
    private val connectionFlowStateMapper: ConnectionFlowStateMapper
) :
    Function<Intent, Pair<BinauralConnectionState?, ConnectionState?>> {

    /**
     * Maps the input to a Connection State Pair<BinauralConnectionState, ConnectionState>
     *
     * @param input the intent which holds the connection state + connection flow state || action
     */
    override fun apply(input: Intent): Pair<BinauralConnectionState?, ConnectionState?>? {
        // Null when the action or the extras are missing, or the action is not "ActionConnected".
        // Otherwise a pair is always returned, and either half may be null when its extra is
        // absent.
        return input.action?.let {
            input.extras?.let { extras ->
                if (it != "ActionConnected") {
                    return@apply null
                } else {
                    // Both mappers read the same intent. First is the binaural state, second the
                    // flow state.
                    val pair = connectionStateMapper.apply(input) to connectionFlowStateMapper.apply(input)
                    return@apply pair
                }
            }
        }

    }
}
