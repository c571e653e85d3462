/*
 * Drives bonding and unbonding of in-app pairing devices, each of which may carry an other device,
 * and reports results through onPairingStatusChanged. removeDevice starts bonding through
 * pairIfNeeded, and saveDevice starts unbonding through finishUnpairing. Each sets
 * currentBondingDevice, takes one step and waits up to 15 seconds on a CompletableDeferred. The
 * broadcast receiver then takes each further step when a matching device's bond state changes.
 * startListening must run before bond changes are followed, and stop unregisters the receiver and
 * ends scanning.
 */
package com.dornevia.android.sdk.pairing.device.bonding

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Parcelable
import androidx.core.content.ContextCompat
import com.dornevia.android.sdk.connection.BleDevice
import com.dornevia.android.sdk.connection.BleScanner
import com.dornevia.android.sdk.connection.ConnectionManager
import com.dornevia.android.sdk.connection.DefaultBleDevice
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.android.sdk.control.HearingAidController
import com.dornevia.android.sdk.connection2.ConnectionState
import com.dornevia.android.sdk.util.isBonded
import com.dornevia.android.sdk.util.isNotBonded
import com.dornevia.android.sdk.util.unregisterReceiverSafely
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import timber.log.Timber

/**
 * Bonds and unbonds in-app pairing devices and reports the outcome, following bond state
 * changes reported by the system as well as the in-app bond broadcast.
 */
class PairingController(
    private val context: Context,
    private val coroutineProvider: ScopeProvider,
    private val deviceService: HearingAidController,
    private val pairingScan: DevicePairingScanner,
    private val bluetoothAdapter: ConnectionManager
) : InAppPairingController {

    /**
     * Completed by pairIfNeeded once the primary device is bonded; removeDevice replaces it with a
     * fresh deferred on every call.
     */
    private lateinit var pairingFuture: CompletableDeferred<InAppPairingDevice>

    /**
     * Completed by finishUnpairing once no device of the pair is still bonded; saveDevice replaces
     * it on every call.
     */
    private lateinit var unPairingFuture: CompletableDeferred<InAppPairingDevice>

    /**
     * Receives the device and a result: code 0 after bonding, code 1 after unbonding, or a failure
     * after a timeout.
     */
    override lateinit var onPairingStatusChanged: (InAppPairingDevice, Result<Int>) -> Any

    /**
     * Shared by the receiver and both suspend calls; each call overwrites it, so the receiver only
     * follows the device of the latest call.
     */
    private lateinit var currentBondingDevice: InAppPairingDevice

    /**
     * Set at construction and again by initScanner; stopScan and setDevicesCallback use whichever
     * instance is current.
     */
    private var scanner: BleScanner = bluetoothAdapter.getMode()

    private val bondStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // Only the two actions registered in startListening are handled; anything else is
            // ignored.
            if (intent?.action != BluetoothDevice.ACTION_BOND_STATE_CHANGED &&
                intent?.action != "com.dornevia.android.sdk.device.ACTION_BOND_DEVICE"
            ) {
                return
            }

            // System broadcasts carry a BluetoothDevice, which is wrapped in DefaultBleDevice,
            // while the in-app action carries a Parcelable that is cast to BleDevice; a missing
            // system device ends handling through the elvis return.
            val bleDevice: BleDevice = when (intent.action) {
                BluetoothDevice.ACTION_BOND_STATE_CHANGED -> {
                    val btDevice =
                        intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                    btDevice?.let { DefaultBleDevice(it) }
                }

                else -> intent.getParcelableExtra<Parcelable>(BluetoothDevice.EXTRA_DEVICE) as BleDevice
            } ?: return

            // Missing extras default to BluetoothDevice.ERROR, which matches none of the
            // transitions tested below.
            val state = intent.getIntExtra(
                BluetoothDevice.EXTRA_BOND_STATE,
                BluetoothDevice.ERROR
            )
            val previousState = intent.getIntExtra(
                BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE,
                BluetoothDevice.ERROR
            )

            // Reading currentBondingDevice before a suspend call sets it would throw, so events
            // that arrive earlier are dropped.
            if (!hasBondingDevice) return

            val bondingDevice = currentBondingDevice
            val isDevicePaired = bondingDevice.matches(bleDevice)
            if (isDevicePaired) {
                // Only BONDING to BONDED continues pairing; for example, after the first of two
                // aids bonds, pairIfNeeded then attaches the second. BONDED to NONE continues
                // unbonding the same way.
                if (state == BluetoothDevice.BOND_BONDED && previousState == BluetoothDevice.BOND_BONDING) {
                    pairIfNeeded()
                } else if (state == BluetoothDevice.BOND_NONE && previousState == BluetoothDevice.BOND_BONDED) {
                    finishUnpairing()
                }
            }
        }
    }

    /**
     * A broadcast for either the device or its other device counts as a match, so every bond
     * change within a pair advances the same operation.
     */
    private fun InAppPairingDevice.matches(bleDevice: BleDevice): Boolean =
        address == bleDevice.address
                || (hasOtherDevice && otherDevice.address == bleDevice.address)

    /**
     * Reports every connected hearing aid that is already bonded as successfully paired
     */
    override fun onConnectionStateChanged(state: ConnectionState) {
        if (state != ConnectionState.CONNECTED_AND_INITIALIZED) return
        val connectedHa = deviceService.allDevicesList
        val bondedDevices = bluetoothAdapter.getConnections()
        // Hearing aids are matched to connections by comparing each connection address with the
        // aid's id, and each match is reported with code 0.
        connectedHa
            .filter { bondedDevices.any { bonded -> bonded.address == it.id } }
            .forEach {
                // first cannot fail here, because the filter kept only aids that have a matching
                // connection.
                val bleDevice = bondedDevices.first { bonded -> bonded.address == it.id }
                val device = InAppPairingDevice(bleDevice.name.orEmpty(), it)
                if (::onPairingStatusChanged.isInitialized) {
                    onPairingStatusChanged(device, Result.success(0))
                }
            }
    }

    override fun startListening() {
        val intentFilter = IntentFilter().apply {
            addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
            addAction("com.dornevia.android.sdk.device.ACTION_BOND_DEVICE")

        }
        // The receiver is registered as not exported, so other apps cannot deliver the in-app bond
        // action; below API 33 ContextCompat guards it with the app's own signature permission.
        ContextCompat.registerReceiver(context, bondStateReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    override fun stop() {
        unregisterReceiverSafely(context, bondStateReceiver)
        stopScan()
    }

    /**
     * (Re-)creates the scanner
     */
    override fun initScanner() {
        scanner =  bluetoothAdapter.getMode()
    }

    /**
     * Stops scanning
     */
    override fun stopScan() {
        // The pairing scanner is stopped even when Bluetooth is off; flushing and stopping the
        // platform scan are skipped in that case.
        pairingScan.stopScan()
        if (!bluetoothAdapter.isEnabled()) return
       scanner.let {
           it.flushPendingScanResults2(pairingScan)
           it.stopScan2(pairingScan)
       }
    }

    override fun setDevicesCallback(onDevicesFound: (Set<InAppPairingDevice>) -> Unit) {
        // The callback is handed to pairingScan before the scan starts, so results forwarded to
        // pairingScan already have a receiver.
        pairingScan.startScan(onDevicesFound)
        scanner.startScan2(pairingScan)
    }

    override fun selectDevice(pairedDevice: InAppPairingDevice) {
        // Only a bonded connection with the same address is passed to isDetached; without one,
        // nothing happens.
        val bba = bluetoothAdapter.getConnections().find { it.address == pairedDevice.address && it.isBonded() }
        bba?.let {
            bluetoothAdapter.isDetached(it)
        }
    }

    override suspend fun saveDevice(device: InAppPairingDevice) {
        try {
            // Stored before awaiting, so that finishUnpairing can complete it, whether called from
            // here or from the receiver.
            val future = CompletableDeferred<InAppPairingDevice>(coroutineProvider.createJob())
            unPairingFuture = future
            withTimeout(timeoutMillis) {
                currentBondingDevice = device
                // Refreshing first gives finishUnpairing current bond states; finishUnpairing
                // detaches one bonded device per step, and the receiver repeats this after each
                // BONDED to NONE change.
                refreshBondedDevice()
                finishUnpairing()
                future.await()
            }
        } catch (e: TimeoutCancellationException) {
            // On timeout the failure is passed to onPairingStatusChanged instead of being thrown.
            notifyPairingStatus(Result.failure(PairingTimeoutException()))
        }
    }


    override suspend fun removeDevice(device: InAppPairingDevice) {
        try {
            pairingFuture = CompletableDeferred(coroutineProvider.createJob())
            withTimeout(timeoutMillis) {
                currentBondingDevice = device
                // Attaches the first unbonded device; the receiver drives the later steps.
                pairIfNeeded()
                pairingFuture.await()
            }
        } catch (e: TimeoutCancellationException) {
            // If isFullyPaired holds, the stored copy has its otherAddress cleared and
            // PairingFailedException is reported; otherwise PairingTimeoutException is reported.
            val failure = if (device.isFullyPaired) {
                currentBondingDevice = currentBondingDevice.copy(otherAddress = null)
                PairingFailedException()
            } else {
                PairingTimeoutException()
            }
            notifyPairingStatus(Result.failure(failure))
        }
    }

    companion object {
        /**
         * Converting 15 seconds gives 15000 ms, used by both suspend calls.
         */
        private val timeoutMillis =
            TimeUnit.MILLISECONDS.convert(15, TimeUnit.SECONDS)
    }

    /**
     * Updates the bonded device of the current device and of its other device from the bonded devices
     */
    private fun refreshBondedDevice() {
        val device = currentBondingDevice
        updateBluetoothDevice(device)
        if (device.hasOtherDevice) {
            updateBluetoothDevice(device.otherDevice)
        }
    }

    /**
     * Updates the device in place; if no connection has its address, the previous bluetoothDevice
     * is kept.
     */
    private fun updateBluetoothDevice(device: InAppPairingDevice) {
        bluetoothAdapter.getConnections().find {
            it.address == device.address
        }?.let {
            device.bluetoothDevice = it
        }
    }

    /**
     * Branches are tried in order. With both devices unbonded, the primary is attached first;
     * after it bonds, the second branch attaches the other device. Once the primary is bonded and
     * nothing else needs bonding, pairingFuture completes and code 0 is reported. Any other state
     * is only logged.
     */
    private fun pairIfNeeded(): Any {
        val device = currentBondingDevice
        return when {
            device.hasBluetoothDevice && device.bluetoothDevice.isNotBonded() -> {
                bluetoothAdapter.isAttached(device.bluetoothDevice)
            }
            device.hasOtherAddressFlag && device.otherDevice.hasBluetoothDevice &&
                    device.otherDevice.bluetoothDevice.isNotBonded() -> {
                bluetoothAdapter.isAttached(device.otherDevice.bluetoothDevice)
            }
            device.bluetoothDevice.isBonded() -> {
                pairingFuture.complete(currentBondingDevice)
                notifyPairingStatus(Result.success(0))
            }
            else -> {
                Timber.i("pairInAppPairingDeviceIfNeeded() | state = ${device.bluetoothDevice.bondState}")
            }
        }
    }

    /**
     * Mirrors pairIfNeeded for unbonding: the primary device is detached first while it is bonded,
     * then the other device. When neither is bonded, the deferred completes and code 1 is
     * reported.
     */
    private fun finishUnpairing(): Any {
        val device = currentBondingDevice
        return when {
            device.hasBluetoothDevice && device.bluetoothDevice.isBonded() -> {
                bluetoothAdapter.isDetached(device.bluetoothDevice)
            }
            device.hasOtherAddressFlag && device.otherDevice.hasBluetoothDevice &&
                    device.otherDevice.bluetoothDevice.isBonded() -> {
                bluetoothAdapter.isDetached(device.otherDevice.bluetoothDevice)
            }
            else -> {
                if (::unPairingFuture.isInitialized) {
                    unPairingFuture.complete(currentBondingDevice)
                }
                notifyPairingStatus(Result.success(1))
            }
        }
    }

    private fun notifyPairingStatus(perform: Result<Int>) {
        // Results always refer to currentBondingDevice, so they carry changes made to it, such as
        // the cleared otherAddress after a failed pairing.
        onPairingStatusChanged(currentBondingDevice, perform)
    }

    /**
     * Becomes true once a suspend call sets currentBondingDevice and stays true afterwards.
     */
    val hasBondingDevice: Boolean get() = ::currentBondingDevice.isInitialized


}
