/*
 * Bridges Bluetooth connection callbacks to the SDK. When Bluetooth comes on, it sends an
 * "ActionDeviceComReady" broadcast. On any state change, whatever the value, it calls initialize()
 * on the GATT controller.
 */
package com.dornevia.android.sdk.prefs

import android.content.Context
import android.content.Intent
import com.dornevia.android.sdk.BluetoothConnectionListener
import com.dornevia.android.sdk.ble.GattController

internal open class BleComReadyNotifier(private val context: Context, private val bleNetwork: GattController) : BluetoothConnectionListener {

    override fun onBluetoothOn() {
        context.sendBroadcast(Intent("ActionDeviceComReady"))
    }

    override fun onBluetoothStateChanged(state: Int) {
        bleNetwork.initialize()
    }

}
