/*
 * Adapts a platform BluetoothGatt into the SDK's GattClient by wrapping it in a BleGattWrapper.
 */
package com.dornevia.android.sdk.ble.gatt

import android.bluetooth.BluetoothGatt
import com.dornevia.android.sdk.connection.BleGattWrapper
import com.dornevia.android.sdk.connection.GattClient

class BluetoothGattFactory : GattCallbackAdapter.GattResolver {

    override fun resolve(bluetoothGatt: BluetoothGatt): GattClient = BleGattWrapper(bluetoothGatt)
}
