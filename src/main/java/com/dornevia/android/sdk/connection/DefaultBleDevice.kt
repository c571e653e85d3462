/*
 * Wraps a platform BluetoothDevice as a Parcelable BleDevice, with parceling generated by
 * @Parcelize from the wrapped device. The address and class wrapper are captured at construction,
 * while the name and bond state are read from the platform device on each access.
 */
package com.dornevia.android.sdk.connection

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.content.Context
import kotlinx.parcelize.Parcelize

@Parcelize
class DefaultBleDevice(private var wrapped: BluetoothDevice) : BleDevice {

    override val name: String? get() = wrapped.name
    override val address: String = wrapped.address
    override val bluetoothClass: ConnectionIdSource = BluetoothClassWrapper(wrapped.bluetoothClass)
    /**
     * For DefaultBleDevice don't allow set the bond state.
     */
    override var bondState: Int
        get() = wrapped.bondState
        set(bondState) {
            throw IllegalStateException("Only BleAdapter can update bondState of a BleDevice")
        }

    override fun connectGatt(
        context: Context,
        autoConnect: Boolean,
        callback: BluetoothGattCallback,
        transport: Int
    ): BluetoothGatt = throw IllegalStateException("Use BleAdapter.connectGatt() instead")

    /**
     * Gives the adapter and manager classes the platform device they need for framework calls.
     */
    fun getDevice(): BluetoothDevice = wrapped

    override fun hashCode(): Int = wrapped.hashCode()

    override fun describeContents(): Int = wrapped.describeContents()

    override fun toString(): String = wrapped.toString()
}
