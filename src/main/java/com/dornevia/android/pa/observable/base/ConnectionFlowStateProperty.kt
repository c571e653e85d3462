/*
 * Read-only delegate for the SDK's connection flow state, which it takes from
 * deviceService.settings.
 */
package com.dornevia.android.pa.observable.base

import com.dornevia.android.sdk.DorneviaSdk
import com.dornevia.android.sdk.connection2.ConnectionState as ConnectionFlowState
import kotlin.reflect.KProperty

class ConnectionFlowStateProperty(
        dorneviaSdk: DorneviaSdk,
        onConnectionStateChanged: (oldValue: ConnectionFlowState, newValue: ConnectionFlowState) -> Unit = { _, _ -> }
) : SdkObservableProperty<ConnectionFlowState>(dorneviaSdk, dorneviaSdk.deviceService.settings, onConnectionStateChanged) {

    // Every read returns deviceService.settings, so the value stored at construction is never
    // returned, and onConnectionStateChanged runs only if something assigns through setValue.
    override fun getValue(thisRef: Any?, property: KProperty<*>): ConnectionFlowState {
        return dorneviaSdk.deviceService.settings
    }
}
