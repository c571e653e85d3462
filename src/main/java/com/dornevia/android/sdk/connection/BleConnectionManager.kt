/*
 * Declares a process-wide BleConnectionManager slot and the ConnectionManager plus per-profile
 * connection-state query it exposes.
 */
package com.dornevia.android.sdk.connection

interface BleConnectionManager {

    companion object {
        @get:JvmStatic
        lateinit var BLE_MANAGER: BleConnectionManager
    }

    val bleAdapter: ConnectionManager

    fun getConnectionState(device: BleDevice, profile: Int): Int
}
