/*
 * Emulated bonded device identified only by its address. Under @Parcelize only that constructor
 * property is written to the parcel, so an unparcelled copy starts again with BOND_NONE and a new
 * name.
 */
package com.dornevia.android.sdk.ble2

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.content.Context
import com.dornevia.android.sdk.connection.BleDevice
import com.dornevia.android.sdk.connection.ConnectionMarker
import kotlinx.parcelize.Parcelize

@Parcelize
internal class EmulatedBluetoothDevice(override val address: String) : BleDevice {

    override var bondState: Int = BluetoothDevice.BOND_NONE
    /**
     * hashCode is not overridden here, so two instances with the same address usually get
     * different names.
     */
    override val name: String = "emulatedDevice:${hashCode()}"
    override val bluetoothClass: ConnectionIdValue = ConnectionIdValue(17936, 17936)

    override fun connectGatt(
        context: Context,
        autoConnect: Boolean,
        callback: BluetoothGattCallback,
        transport: Int
    ): BluetoothGatt {
        return super.connectGatt(context, autoConnect, callback, transport)
    }

    fun attachSocketFactory(bleSocketFactory: ConnectionMarker) {
        // Intentionally empty
    }
}
