package com.dornevia.android.sdk.bluetooth.bond

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.android.sdk.connection.BleDevice
import com.dornevia.android.sdk.util.unregisterReceiverSafely
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Fakes a bond change for one device. It broadcasts bondState itself after a delay, then handles
 * that broadcast like a system one and forwards it to the device.
 */
internal class DelayedBondReceiver(
    private val context: Context,
    private val coroutineProvider: ScopeProvider,
    private val bluetoothDevice: BleDevice,
    private val bondState: Int,
    private val previousBondState: Int,
) : BroadcastReceiver() {

    /**
     * Constructing the object starts the send. The caller must register this receiver within
     * BROADCAST_DELAY, or the broadcast goes out before anyone listens.
     */
    private val scope = coroutineProvider.scope

    init {
        // Put together our own bond state Intent and send it out after a short delay.
        scope.launch(coroutineProvider.ioContext) {
            delay(BROADCAST_DELAY)
            sendBondBroadcast()
        }
    }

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
        // Uses the BluetoothDevice extra keys, the same ones sendBondBroadcast writes. A missing
        // state reads as 0 and leaves the receiver registered.
        val state = extras.getInt(BluetoothDevice.EXTRA_BOND_STATE)
        // Throws if the device extra is missing or is not a BleDevice.
        val device = extras.get(BluetoothDevice.EXTRA_DEVICE) as BleDevice

        // Do nothing if the device that has changed isn't the one this receiver tracks
        if (device.address != bluetoothDevice.address) return

        // Notify our device that the bond state has changed
        bluetoothDevice.bondState = state

        // Unregister this receiver when bonding finishes. It is no longer needed.
        if (state == BluetoothDevice.BOND_BONDED || state == BluetoothDevice.BOND_NONE) {
            unregisterReceiverSafely(context, this)
        }
    }

    /**
     * Transmit the bond state change broadcast.
     */
    private fun sendBondBroadcast() {
        // This action must match the one onReceive accepts, or the faked change is never handled.
        val intent = Intent("com.dornevia.android.sdk.device.ACTION_BOND_DEVICE").apply {
            putExtra(BluetoothDevice.EXTRA_DEVICE, this@DelayedBondReceiver.bluetoothDevice)
            putExtra(BluetoothDevice.EXTRA_BOND_STATE, this@DelayedBondReceiver.bondState)
            putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, this@DelayedBondReceiver.previousBondState)
        }
        context.sendBroadcast(intent)
    }

    companion object {
        /**
         * Milliseconds, the unit delay() takes.
         */
        private const val BROADCAST_DELAY = 100L
    }
}
