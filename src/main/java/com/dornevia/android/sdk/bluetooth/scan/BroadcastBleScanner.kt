/*
 * Implements BleScanner by listening for broadcast scan results: starting a scan registers a
 * ScanResultReceiver for EmulatedBleService.scanFilter, and both stop and flush only unregister
 * the current receiver. A single receiver is held, so each start replaces the one before it.
 */
package com.dornevia.android.sdk.bluetooth.scan

import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.content.BroadcastReceiver
import android.content.Context
import com.dornevia.android.sdk.connection.BleScanCallback
import com.dornevia.android.sdk.connection.BleScanner
import com.dornevia.android.sdk.ble2.EmulatedBleService
import com.dornevia.android.sdk.ble2.ScanResultReceiver
import com.dornevia.android.sdk.util.unregisterReceiverSafely
import java.util.concurrent.atomic.AtomicBoolean

internal class BroadcastBleScanner(
    private val context: Context,
    val scanResultTransformer: BleScanCallback.ScanResultTransformer,
) : BleScanner {
    /**
     * Reset to false on each start; this class never sets it to true.
     */
    val scanning = AtomicBoolean(false)
    private var scanReceiver: BroadcastReceiver? = null

    override fun startScan2(callback: BleScanCallback) {
        startScanWithFilters(callback)
    }

    override fun stopScan2(callback: ScanCallback?) {
        flushPendingScanResults2(callback)
    }

    override fun flushPendingScanResults2(callback: ScanCallback?) {
        scanReceiver?.let { unregisterReceiverSafely(context, it) }
    }

    /**
     * filters stays null when reached from startScan2, which passes none.
     */
    private fun startScanWithFilters(
        callback: BleScanCallback,
        filters: List<ScanFilter>? = null,
    ) {
        scanning.set(false)
        // Unregister any earlier receiver before the field is overwritten, or it would keep
        // delivering results with no reference left to remove it.
        flushPendingScanResults2(callback)
        scanReceiver = ScanResultReceiver(this, callback, filters).also {
            context.registerReceiver(it, EmulatedBleService.scanFilter)
        }
    }
}
