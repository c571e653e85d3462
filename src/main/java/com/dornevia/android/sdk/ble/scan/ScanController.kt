/*
 * Stops a BLE scan whose results go to a StreamingScanCallback built from the listener,
 * unregistering that callback on the main thread and cancelling any pending stopScanTask.
 */
package com.dornevia.android.sdk.ble.scan

import android.os.Handler
import android.os.Looper
import com.dornevia.android.sdk.connection.BleScanner
import java.util.concurrent.TimeUnit

internal open class ScanController(
    private var scanner: BleScanner?,
    listener: FirmwareInstallCallback
) {
    private val callback = StreamingScanCallback(listener)
    private var scanning = false
    private val handler = Handler(Looper.getMainLooper())
    private val stopScanTask = Runnable {
        stopScan()
    }

    fun stopScan() {
        if (scanning) {
            scanning = false
            // postAtFrontOfQueue returns false when the main looper is quitting, so the callback
            // is then unregistered directly and the scan still stops.
            if (!handler.postAtFrontOfQueue { unregisterCallbacks() }) {
                unregisterCallbacks()
            }
        }

        // in case stopScan() was called programmatically
        handler.removeCallbacks(stopScanTask)
    }

    private fun unregisterCallbacks() {
        // Stops the scan before flushing, so no new results are queued after the flush.
        scanner?.stopScan2(callback)
        scanner?.flushPendingScanResults2(callback)
    }

    companion object {
        private val scanDurationMillis = TimeUnit.SECONDS.toMillis(10)
    }

}
