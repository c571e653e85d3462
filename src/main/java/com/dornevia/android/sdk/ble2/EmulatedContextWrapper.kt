/*
 * Wraps a Context so that getSystemService returns the manager last stored in
 * BleConnectionManager.BLE_MANAGER when asked for EmulatedBleService.adapterName; any other name
 * goes to the wrapped context.
 */
package com.dornevia.android.sdk.ble2

import android.content.Context
import android.content.ContextWrapper
import com.dornevia.android.sdk.connection.BleConnectionManager

object EmulatedContextWrapper {

    // Serves the emulated ble service under its own system service name
    @JvmStatic
    fun wrapWithEmulatedServices(context: Context): ContextWrapper {
        return object : ContextWrapper(context) {
            override fun getSystemService(name: String): Any {
                return when (name) {
                    EmulatedBleService.adapterName -> BleConnectionManager.BLE_MANAGER
                    else -> super.getSystemService(name)
                }
            }
        }
    }
}
