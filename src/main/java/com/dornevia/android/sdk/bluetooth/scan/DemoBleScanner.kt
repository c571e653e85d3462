/*
 * Emulates a BLE scan without the radio. A fixed set of emulated devices is built once at
 * construction. Each startScan2 cancels any earlier job and launches a coroutine on the provided
 * scope. After an initial pause, that coroutine hands one BleScanResult per device to the callback
 * on the main context. Results of a scan that finishes are kept in devices, and
 * flushPendingScanResults2 clears them.
 */
package com.dornevia.android.sdk.bluetooth.scan

import android.bluetooth.le.ScanCallback
import android.os.Looper
import com.dornevia.android.sdk.connection.BleDevice
import com.dornevia.android.sdk.connection.BleScanCallback
import com.dornevia.android.sdk.connection.BleScanner
import com.dornevia.android.sdk.connection.ConnectionMarker
import com.dornevia.android.sdk.ble2.EmulatedBluetoothDevice
import com.dornevia.android.sdk.control.DeviceConfigSet
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.android.sdk.hearigaids.data.models.BleScanResult
import com.dornevia.android.sdk.util.isJobCancelledBy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DemoBleScanner(
    private val bleSocketFactory: ConnectionMarker,
    private val coroutineProvider: ScopeProvider,
    private val demoModeOptions: DeviceConfigSet,
    scanResultTransformer: BleScanCallback.ScanResultTransformer
) : BleScanner {
    companion object {

        /**
         * Fixed scan-record bytes that convertDevice picks for an address with no colon that
         * contains "left".
         */
        private val leftScanRecord = byteArrayOf(0x02,0x01,0x06,0x02,0x0A,0x00,0x06,0xFF.toByte(),0xE0.toByte(),0x01,
                0x07,0x19,0x00,0x11,0x07,0x92.toByte(),0x15,0x37,0x84.toByte(),0xE8.toByte(),0xCC.toByte(),0x2C,
                0x86.toByte(),0x31,0x44,0x4A,0xC7.toByte(),0xBD.toByte(),0xF4.toByte(),0x74,0x7D,0x0B,0xFF.toByte(),
                0xE0.toByte(),0x01,0x07,0xB1.toByte(),0x18,0x00,0x89.toByte(),0x34,0x00,0x02,0x08,0x08,0x4E,0x4F,0x49,0x44,0x20,
                0x48,0x65,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00)

        /**
         * Picked for every address that has no colon and does not contain "left".
         */
        private val rightScanRecord = byteArrayOf(0x02,0x01,0x06,0x02,0x0A,0x00,0x06,0xFF.toByte(),0xE0.toByte(),0x01,
                0x07,0x19,0x00,0x11,0x07,0x92.toByte(),0x15,0x37,0x84.toByte(),0xE8.toByte(),0xCC.toByte(),0x2C,
                0x86.toByte(),0x31,0x44,0x4A,0xC7.toByte(),0xBD.toByte(),0xF4.toByte(),0x74,0x7D,0x0B,0xFF.toByte(),
                0xE0.toByte(),0x01,0x07,0xB1.toByte(),0x18,0x80.toByte(),0x25,0x34,0x00,0x02,0x08,0x08,0x4E,0x4F,0x49,0x44,0x20,
                0x48,0x65,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00)

        /**
         * Picked for every address that contains a colon, which covers all six default targets.
         */
        private val defaultScanRecord = byteArrayOf(0x02, 0x01, 0x02, 0x11, 0x07, 0xFC.toByte(), 0x9D.toByte(), 0xD0.toByte(), 0xB3.toByte(), 0xCB.toByte(), 0x84.toByte(), 0xE0.toByte(), 0x84.toByte(), 0x06, 0x42, 0xF3.toByte(), 0xF7.toByte(), 0xE1.toByte(), 0xE0.toByte(), 0xBF.toByte(), 0xCB.toByte(),
                0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                0x00)
    }

    /**
     * Assigned only after a scan's loop ends, so a scan in progress or a cancelled one leaves the
     * earlier results unchanged.
     */
    private var devices: List<BleScanResult> = emptyList()
    private var scanJob: Job? = null
    /**
     * Computed once at construction, so the demo configs are read only at that point.
     */
    private val scanTargets: Set<BleDevice> = createScanTargets()
    private val scope: CoroutineScope = coroutineProvider.scope

    override fun startScan2(callback: BleScanCallback) {
        scanJob?.cancel()
        scanJob = scope.launch {
            val result = mutableListOf<BleScanResult>()
            // Total time for n targets is 1500 + 500n ms; for example, six defaults plus two demo
            // configs take 5500 ms.
            delay(1500)
            // toSet keeps insertion order, so default targets are delivered before demo ones.
            scanTargets.forEach {
                delay(500)
                convertDevice(it).also { r ->
                    deliverResult(callback, r)
                    result.add(r)
                }
            }
            // Only reached if every delay completed without cancellation.
            devices = result
        }
    }

    override fun stopScan2(callback: ScanCallback?) {
        scanJob?.isJobCancelledBy()
    }

    override fun flushPendingScanResults2(callback: ScanCallback?) {
        scanJob?.isJobCancelledBy()
        // Drops the stored results.
        devices = emptyList()
    }

    /**
     * withContext moves delivery to mainContext; if that context does not run on the main looper
     * thread, require throws IllegalArgumentException and ends the scan coroutine.
     */
    private suspend fun deliverResult(callback: BleScanCallback, device: BleScanResult) =
        withContext(coroutineProvider.mainContext) {
            // Check if we got this callback on main thread
            require(Looper.getMainLooper().isCurrentThread) {
                "Scan result must be dispatched on main-thread. Current thread : ${Thread.currentThread().name}"
            }
            callback.onScanResultReceived(callbackType = 1, result = device)
        }

    private fun createScanTargets(): Set<BleDevice> {
        // Each index is repeated into a three-part address, so 2 gives "22:22:22", for six
        // addresses from "00:00:00" to "55:55:55".
        val defaultList = (0..5).map {
            EmulatedBluetoothDevice("$it$it:$it$it:$it$it").apply {
                attachSocketFactory(bleSocketFactory)
            }
        }
        val demoList = demoModeOptions.deviceConfigs.map {
            EmulatedBluetoothDevice(it.id).apply {
                attachSocketFactory(bleSocketFactory)
            }
        }
        // Whether duplicate devices collapse here depends on the device's equality.
        return (defaultList + demoList).toSet()
    }

    private fun convertDevice(device: BleDevice): BleScanResult {
        // The timestamp comes from System.nanoTime at conversion, while the other numeric fields
        // are fixed at 0 and the flag at false.
        return BleScanResult(device, 0, false, System.nanoTime(), 0, 0, 0, 0, 0,
                arrayListOf(), if(device.address.contains(":")) {
            defaultScanRecord } else {
            // For example, a demo id "left-1" gets leftScanRecord and "R2" gets rightScanRecord,
            // while a demo id containing a colon gets defaultScanRecord.
            if (device.address.contains("left")) leftScanRecord else rightScanRecord
        }, emptyList())
    }
}
