package com.dornevia.android.sdk

/**
 * Hears from the airplane-mode and Bluetooth-state receivers: once when Bluetooth is usable again,
 * and with the adapter state for every other change.
 */
interface BluetoothConnectionListener {

    fun onBluetoothOn()

    fun onBluetoothStateChanged(state: Int)
}
