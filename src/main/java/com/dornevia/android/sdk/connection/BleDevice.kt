package com.dornevia.android.sdk.connection

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.content.Context
import android.os.Parcelable
import androidx.annotation.IntRange

interface BleDevice : Parcelable {

    /**
     * Null when the platform has no name for the device.
     */
    val name: String?

    val address: String

    /**
     * Returns the class of the device.
     */
    val bluetoothClass: ConnectionIdSource

    /**
     * The range 10 to 12 covers the platform constants BOND_NONE, BOND_BONDING and BOND_BONDED.
     */
    @setparam:IntRange(from = 10L, to = 12L)
    var bondState: Int

    /**
     * Not supported by default; GATT connections are opened through the adapter.
     */
    fun connectGatt(
        context: Context,
        autoConnect: Boolean,
        callback: BluetoothGattCallback,
        transport: Int
    ): BluetoothGatt =
        throw IllegalStateException("Use BleAdapter.connectGatt() instead")

}
