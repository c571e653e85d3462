/*
 * Supplies an open GattResolver whose resolve always throws IllegalStateException, for setups
 * where no real BluetoothGatt should reach it.
 */
package com.dornevia.android.sdk.ble.gatt2

import android.bluetooth.BluetoothGatt
import com.dornevia.android.sdk.ble.gatt.GattCallbackAdapter
import com.dornevia.android.sdk.connection.GattClient

open class EmulatorGattCallbackFactory: GattCallbackAdapter.GattResolver{
    override fun resolve(bluetoothGatt: BluetoothGatt): GattClient = error("Will never be called. If this is called means emulator supports BLE :P")
}
