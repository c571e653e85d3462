/*
 * Picks a bond-state receiver for a device from the runtime environment: emulator or emulated-BLE
 * builds, UI test runs, or otherwise an IllegalStateException.
 */
package com.dornevia.android.sdk.bluetooth.bond

import android.content.BroadcastReceiver
import android.content.Context
import com.dornevia.android.sdk.BuildConfig
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.android.sdk.connection.BleDevice
import com.dornevia.android.sdk.prefs.EmulatorDetector

class BondReceiverFactory(
    private val context: Context,
    private val coroutineProvider: ScopeProvider,
) {
    fun createReceiver(
        bluetoothDevice: BleDevice,
        bondState: Int,
        previousBondState: Int,
    ): BroadcastReceiver {
        // Emulator flags win over UI tests, and only the delayed receiver uses the two bond
        // states, because the emulated one waits for bond broadcasts sent from elsewhere.
        if (!EmulatorDetector.isEmulator() && !BuildConfig.EMULATED_BLE) {
            if (!EmulatorDetector.isUiTestEnvironment()) {
                throw IllegalStateException("Not running on emulator or UI tests environment ")
            } else {
                return EmulatedBondReceiver(bluetoothDevice)
            }
        }

        return DelayedBondReceiver(context, coroutineProvider, bluetoothDevice, bondState, previousBondState)
    }
}
