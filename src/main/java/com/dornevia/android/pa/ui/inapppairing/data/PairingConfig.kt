package com.dornevia.android.pa.ui.inapppairing.data

import com.dornevia.android.sdk.connection2.ConnectionState
import com.dornevia.android.sdk.pairing.device.bonding.InAppPairingDevice

/**
 * The hearing aids paired in the app.
 */
interface PairingConfig {

    /** How many hearing aids are paired: 0, 1 or 2. */
    suspend fun checkPairingStatus(): Int

    /** The hearing aids the app keeps as paired. */
    suspend fun getPairedDevices(): List<InAppPairingDevice>

    /** The kept hearing aid grouped with the one of [deviceId]: the other side of the pair. */
    suspend fun findPairedDevice(deviceId: String): InAppPairingDevice?

    /** The kept hearing aids the phone is still bonded with, to pair again without a scan. */
    suspend fun getDevicesToAutoPair(): List<InAppPairingDevice>

    suspend fun autoPair(devices: List<InAppPairingDevice>)

    /** Scans for hearing aids; [onDevicesFound] hears what each scan window found. */
    fun startScan(onDevicesFound: (Set<InAppPairingDevice>) -> Unit)

    fun stopScan()

    /** Bonds [device] and the other device grouped with it; the outcome reaches the status listener as 0. */
    suspend fun pair(device: InAppPairingDevice)

    /** Removes the bond of a paired [device]; the outcome reaches the status listener as 1. */
    suspend fun connect(device: InAppPairingDevice)

    /** Keeps a bonded [device] (and the other device grouped with it) as paired. */
    suspend fun removeDevice(device: InAppPairingDevice)

    /** Forgets the device whose bond [connect] removed. */
    suspend fun completePairing()

    /** Hears bond changes again, after [stopPairing]. */
    fun resumePairing()

    fun stopPairing()

    /** A new scanner for the next scan. */
    fun refresh()

    fun setOnPairingStatusChangedListener(listener: (InAppPairingDevice, Result<Int>) -> Any)

    /** The connection flow reached [state]; a connected and initialized hearing aid that is bonded counts as paired. */
    fun handleConnectionFlowState(state: ConnectionState)
}
