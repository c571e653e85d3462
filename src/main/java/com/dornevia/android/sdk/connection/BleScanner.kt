/*
 * Abstracts starting, stopping and flushing LE scans, with ScannerProvider for obtaining an
 * instance.
 */
package com.dornevia.android.sdk.connection

import android.bluetooth.le.ScanCallback

interface BleScanner {
    fun flushPendingScanResults2(callback: ScanCallback?)

    fun startScan2(callback: BleScanCallback)

    fun stopScan2(callback: ScanCallback?)

    interface ScannerProvider {
        fun getScanner(): BleScanner
    }
}
