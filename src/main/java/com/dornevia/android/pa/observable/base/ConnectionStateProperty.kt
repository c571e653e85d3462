/*
 * Delegate that reports the binaural connection model and turns every case without a usable
 * connection into DISCONNECTED.
 */
package com.dornevia.android.pa.observable.base

import com.dornevia.android.sdk.DorneviaSdk
import com.dornevia.android.sdk.connection2.BinauralConnectionState
import kotlin.reflect.KProperty

class ConnectionStateProperty(private val sdk: DorneviaSdk) : SdkInteractorProperty<BinauralConnectionState>() {
    override fun getValue(thisRef: Any?, property: KProperty<*>): BinauralConnectionState {
        // If the service is neither connected nor running, this returns DISCONNECTED without
        // reading model.
        return if (!isDeviceAvailable(sdk)) {
            BinauralConnectionState.DISCONNECTED
        } else {
            // Callers see either a model that passes atLeastOneConnected or DISCONNECTED, never
            // another model.
            val state: BinauralConnectionState? = sdk.deviceService.model.run { if (BinauralConnectionState.atLeastOneConnected(this)) this else null }
            state ?: BinauralConnectionState.DISCONNECTED
        }
    }

    /**
     * isConnected or isRunning alone is enough to count the device as available.
     */
    private fun isDeviceAvailable(dorneviaSdk: DorneviaSdk): Boolean = dorneviaSdk.deviceService.run { isConnected || isRunning }
}
