package com.dornevia.android.sdk

/**
 * Told when Bluetooth comes on, and of any other adapter state (BluetoothAdapter.STATE_*).
 */
interface BluetoothConnectionListener {

    fun onBluetoothOn()

    fun onBluetoothStateChanged(state: Int)
}
