/*
 * Implements BleScanner on top of the platform LE scanner, passing each callback straight through
 * to start, stop or flush a scan.
 */
package com.dornevia.android.sdk.connection

import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback

class BleLeScanner(scanResultTransformer: BleScanCallback.ScanResultTransformer) :
    BleScanner {

    /**
     * Looked up from the default adapter on every access rather than cached.
     */
    private val leScanner: BluetoothLeScanner
        get() {
            return BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner
        }

    override fun flushPendingScanResults2(callback: ScanCallback?) {
        leScanner.flushPendingScanResults(callback)
    }

    override fun startScan2(callback: BleScanCallback) {
        leScanner.startScan(callback)
    }

    override fun stopScan2(callback: ScanCallback?) {
        leScanner.stopScan(callback)
    }

}
