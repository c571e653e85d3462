package com.dornevia.android.sdk.bluetooth.bond

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dornevia.android.sdk.connection.BleDevice
import com.dornevia.android.sdk.util.unregisterReceiverSafely

/**
 * Receives bond updates for one device and forwards them to it. The factory creates it only in a
 * UI test environment.
 */
internal class EmulatedBondReceiver(private val bluetoothDevice: BleDevice) :
    BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        intent?.let {
            // Do nothing if intent extras are missing.
            val extras = it.extras ?: return

            // Determine if this broadcast is for us and process it if so.
            when (it.action) {
                "com.dornevia.android.sdk.device.ACTION_BOND_DEVICE" ->
                    onBondStateChanged(context, extras)
            }
        }
    }

    /**
     * Handle bond state changes of the tracked device.
     */
    private fun onBondStateChanged(context: Context, extras: Bundle) {
        // Reads the SDK-prefixed keys, not the BluetoothDevice ones. A missing state reads as 0,
        // which is neither terminal state, so the receiver stays registered.
        val state = extras.getInt("com.dornevia.android.sdk.device.EXTRA_BONDING_STATE")
        // A missing extra, or one that is not a BleDevice, makes this cast throw.
        val device = extras.get("com.dornevia.android.sdk.device.EXTRA_DEVICE") as BleDevice

        // Do nothing if the device that has changed isn't the one this receiver tracks
        if (device.address != bluetoothDevice.address) return

        // Notify our device that the bond state has changed
        bluetoothDevice.bondState = state

        // Unregister this receiver when bonding finishes. It is no longer needed.
        if (state == BluetoothDevice.BOND_BONDED || state == BluetoothDevice.BOND_NONE) {
            // BOND_BONDED and BOND_NONE end bonding. BOND_BONDING keeps the receiver listening.
            unregisterReceiverSafely(context, this)
        }
    }
}
