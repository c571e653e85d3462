/*
 * Exposes hearing-device state from a DorneviaSdk as delegated properties, and turns enable,
 * disconnect and demo-mode requests into per-side calls on the SDK's deviceService. The delegates
 * whose code is shown keep no state and read the SDK on each access. applyToSides uses
 * deviceService.model to choose which sides to update. disconnectAll starts polling before it
 * disables those sides.
 */
package com.dornevia.android.pa.observable.base

import androidx.lifecycle.LifecycleObserver
import com.dornevia.android.pa.observable.SideSettingsDelegate
import com.dornevia.android.pa.observable.ServiceEnabledDelegate
import com.dornevia.android.sdk.DorneviaSdk
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice
import com.dornevia.android.sdk.connection2.BinauralConnectionState
import com.dornevia.android.sdk.connection2.ConnectionState as ConnectionFlowState
import com.dornevia.android.sdk.connection2.Side

open class BaseInteractor(dorneviaSdk: DorneviaSdk) : LifecycleObserver {

    open val sdk: DorneviaSdk = dorneviaSdk

    open var isDemoMode: Boolean by ServiceEnabledDelegate(sdk)
    open val isBluetoothOff: Boolean by DemoModeStateProperty(sdk)
    open val connectionState: BinauralConnectionState by ConnectionStateProperty(sdk)
    open val connectionFlowState: ConnectionFlowState by ConnectionFlowStateProperty(sdk)
    open val leftDevice: HaDevice by SideSettingsDelegate(sdk, Side.LEFT)
    open val rightDevice: HaDevice by SideSettingsDelegate(sdk, Side.RIGHT)
    open val devices: Collection<HaDevice> by DevicesProperty(sdk)

    // Applies the state to every side that takes part in the current connection.
    open fun applyToSides(enable: Boolean, reconnect: Boolean) {
        sdk.deviceService.let { deviceService ->
            when (deviceService.model) {
                // The model decides the sides: a LEFT or RIGHT model updates only that side, and
                // TWO_OF_TWO updates RIGHT and then LEFT. Any other model, such as DISCONNECTED,
                // falls to the empty else and changes nothing.
                BinauralConnectionState.LEFT_OF_TWO, BinauralConnectionState.LEFT_OF_ONE -> deviceService.updateSideState(Side.LEFT, enable, reconnect)
                BinauralConnectionState.RIGHT_OF_TWO, BinauralConnectionState.RIGHT_OF_ONE -> deviceService.updateSideState(Side.RIGHT, enable, reconnect)
                BinauralConnectionState.TWO_OF_TWO -> deviceService.let {
                    it.updateSideState(Side.RIGHT, enable, reconnect)
                    it.updateSideState(Side.LEFT, enable, reconnect)
                }
                else -> {
                }
            }
        }
    }

    open fun isConnected(): Boolean {
        // isDemoMode must also be true, so this returns false whenever isDemoMode is false,
        // whatever connectionState reports.
        return isDemoMode && connectionState != BinauralConnectionState.DISCONNECTED
    }

    /**
     * Enables and reconnects only the sides in the current model, and does nothing if no side
     * matches.
     */
    open fun enableBothSides() = applyToSides(true, true)

    open fun enableDemoMode() {
        isDemoMode = true
    }

    open fun disconnectAll() {
        // Polling starts first, and then each active side is disabled without reconnecting.
        sdk.deviceService.startPolling()
        applyToSides(false, false)
    }

}
