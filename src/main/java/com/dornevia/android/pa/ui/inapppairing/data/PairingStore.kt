package com.dornevia.android.pa.ui.inapppairing.data

import com.dornevia.android.sdk.DorneviaSdk
import com.dornevia.android.sdk.connection2.ConnectionState
import com.dornevia.android.sdk.hearigaids.ble.pairing.db.InAppPairingDao
import com.dornevia.android.sdk.pairing.device.bonding.InAppPairingDevice
import com.dornevia.android.sdk.util.isBonded

/**
 * The hearing aids paired in the app, as the SDK's pairing database holds them; scanning and
 * bonding go through the SDK's pairing controller of the active mode.
 */
class PairingStore(
    private val pairingDao: InAppPairingDao,
    private val dorneviaSdk: DorneviaSdk
) : PairingConfig {

    private val controller get() = dorneviaSdk.inAppPairingManager

    /** Whether the controller hears bond changes, between [resumePairing] and [stopPairing]. */
    private var listening = false

    /** The device whose bond [connect] removes, until [completePairing] forgets it. */
    private var unpairedDevice: InAppPairingDevice? = null

    override suspend fun checkPairingStatus(): Int = pairingDao.countDevices()

    override suspend fun getPairedDevices(): List<InAppPairingDevice> = pairingDao.getDevices()

    override suspend fun findPairedDevice(deviceId: String): InAppPairingDevice? =
        pairingDao.getDevices().firstOrNull { it.otherAddress == deviceId }

    override suspend fun getDevicesToAutoPair(): List<InAppPairingDevice> =
        pairingDao.getDevices().filter { it.hasBluetoothDevice && it.bluetoothDevice.isBonded() }

    override suspend fun autoPair(devices: List<InAppPairingDevice>) = devices.forEach { pair(it) }

    override fun startScan(onDevicesFound: (Set<InAppPairingDevice>) -> Unit) = controller.setDevicesCallback(onDevicesFound)

    override fun stopScan() = controller.stopScan()

    override suspend fun pair(device: InAppPairingDevice) = controller.removeDevice(device)

    override suspend fun connect(device: InAppPairingDevice) {
        // A kept device knows its partner by address only; the controller unbonds both halves.
        if (!device.hasOtherDevice) device.otherAddress?.let { pairingDao.getDevice(it) }?.let { device.otherDevice = it }
        unpairedDevice = device
        controller.saveDevice(device)
    }

    override suspend fun removeDevice(device: InAppPairingDevice) {
        pairingDao.insertDevice(device)
        if (device.hasOtherDevice) pairingDao.insertDevice(device.otherDevice)
    }

    override suspend fun completePairing() {
        unpairedDevice?.let { device ->
            pairingDao.deleteNotIn(pairingDao.getDevices().map { it.address }
                .filter { it != device.address && it != device.otherAddress }.toTypedArray())
        }
        unpairedDevice = null
    }

    override fun resumePairing() {
        if (!listening) controller.startListening()
        listening = true
    }

    override fun stopPairing() {
        controller.stop()
        listening = false
    }

    override fun refresh() = controller.initScanner()

    override fun setOnPairingStatusChangedListener(listener: (InAppPairingDevice, Result<Int>) -> Any) {
        controller.onPairingStatusChanged = listener
    }

    override fun handleConnectionFlowState(state: ConnectionState) = controller.onConnectionStateChanged(state)
}
