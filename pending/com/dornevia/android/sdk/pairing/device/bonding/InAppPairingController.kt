package com.dornevia.android.sdk.pairing.device.bonding

import com.dornevia.android.sdk.pairing.state.ConnectionStateListener

/**
 * Implementations also receive connection state changes through ConnectionStateListener.
 */
interface InAppPairingController : ConnectionStateListener {

    suspend fun saveDevice(device: InAppPairingDevice)

    suspend fun removeDevice(device: InAppPairingDevice)

    fun setDevicesCallback(callback: (Set<InAppPairingDevice>) -> Unit)

    fun setResultCallback(callback: (InAppPairingDevice, Result<Int>) -> Any)

    fun startPairing()

    fun finishPairing()

    fun stop()

    fun selectDevice(device: InAppPairingDevice)

    fun clear()

    companion object
}
