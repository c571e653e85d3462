/*
 * Implements BleConnectionManager by holding the given ConnectionManager and asking the system
 * BluetoothManager for per-profile connection state.
 */
package com.dornevia.android.sdk.connection

import android.bluetooth.BluetoothManager
import android.content.Context

class BleManagerImpl(context: Context, bleAdapter: ConnectionManager) : BleConnectionManager {

    override val bleAdapter: ConnectionManager
    private val bluetoothManager: BluetoothManager

    init {
        // Get a bluetooth service
        bluetoothManager =
            context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        this.bleAdapter = bleAdapter
    }

    override fun getConnectionState(device: BleDevice, profile: Int): Int {
        // Only DefaultBleDevice instances are accepted here; any other BleDevice implementation
        // makes the cast throw ClassCastException.
        return bluetoothManager.getConnectionState((device as DefaultBleDevice).getDevice(), profile)
    }

}
