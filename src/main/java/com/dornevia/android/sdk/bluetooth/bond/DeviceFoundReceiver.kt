/*
 * Listens for ACTION_FOUND broadcasts and passes the found BleDevice to
 * EmulatedBleAdapter.releaseDevice. Intents with no extras, any other action or no device extra
 * are ignored without effect.
 */
package com.dornevia.android.sdk.bluetooth.bond

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dornevia.android.sdk.connection.BleDevice
import com.dornevia.android.sdk.ble2.EmulatedBleAdapter

internal class DeviceFoundReceiver(private val adapter: EmulatedBleAdapter) :
    BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        (intent.extras)?.let { bundle ->
            when (intent.action) {
                BluetoothDevice.ACTION_FOUND -> {
                    handleFoundDevice(bundle)
                }
            }
        }
    }

    private fun handleFoundDevice(bundle: Bundle) {
        // A missing device extra ends handling here, so nothing is released.
        val device = bundle.getParcelable<BleDevice>(BluetoothDevice.EXTRA_DEVICE) ?: return
        adapter.releaseDevice(device)
    }
}
