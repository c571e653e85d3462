package com.dornevia.android.pa.observable.base

import com.dornevia.android.sdk.DorneviaSdk
import com.dornevia.android.sdk.connection2.ConnectionState
import kotlin.reflect.KProperty

class ConnectionStateProperty(private val sdk: DorneviaSdk) : SdkInteractorProperty<ConnectionState>() {
    override fun getValue(thisRef: Any?, property: KProperty<*>): ConnectionState {
        // Reports DISCONNECTED unless the service is connected or running.
        return if (!isDeviceAvailable(sdk)) {
            ConnectionState.DISCONNECTED
        } else {
            // Callers see either a model that passes atLeastOneConnected2 or DISCONNECTED, never
            // another model.
            val state: ConnectionState? = sdk.deviceService.model.run { if (ConnectionState.atLeastOneConnected2(this)) this else null }
            state ?: ConnectionState.DISCONNECTED
        }
    }

    private fun isDeviceAvailable(dorneviaSdk: DorneviaSdk): Boolean = dorneviaSdk.deviceService.run { isConnected || isRunning }
}
