/*
 * Contract for a pairing controller that saves or removes chosen devices with suspend calls,
 * reports found device sets and pairing results through callbacks, drives a scanner, and also
 * hears connection state.
 */
package com.dornevia.android.sdk.pairing.device.bonding

import com.dornevia.android.sdk.engine.callback.ConnectionStateListener

interface InAppPairingController : ConnectionStateListener {

    suspend fun saveDevice(device: InAppPairingDevice)

    suspend fun removeDevice(device: InAppPairingDevice)

    fun setDevicesCallback(callback: (Set<InAppPairingDevice>) -> Unit)

    var onPairingStatusChanged: (InAppPairingDevice, Result<Int>) -> Any

    fun startListening()

    fun stopScan()

    fun stop()

    fun selectDevice(device: InAppPairingDevice)

    fun initScanner()

    companion object
}
