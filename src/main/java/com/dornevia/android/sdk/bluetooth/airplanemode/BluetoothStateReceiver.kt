/*
 * Checks one broadcast action and splits its state extra between the two callbacks of a single
 * BluetoothConnectionListener.
 */
package com.dornevia.android.sdk.bluetooth.airplanemode

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dornevia.android.sdk.BluetoothConnectionListener

/**
 * Twin of AirplaneModeReceiver for BluetoothAdapter.ACTION_STATE_CHANGED: STATE_ON is passed on as
 * onBluetoothOn, every other state through onBluetoothStateChanged.
 */
class BluetoothStateReceiver(private val listener: BluetoothConnectionListener) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Any other action is dropped without a callback.
        if (intent.action != BluetoothAdapter.ACTION_STATE_CHANGED) return
        // A broadcast without the state extra yields BluetoothAdapter.ERROR, which then reaches
        // onBluetoothStateChanged.
        val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
        if (state == BluetoothAdapter.STATE_ON) {
            listener.onBluetoothOn()
        } else {
            listener.onBluetoothStateChanged(state)
        }
    }
}
