/*
 * Turns broadcast scan intents into BleScanCallback calls, and reports at most once per scan
 * start. The first intent handled flips the scanner's scanning flag from true to false, so later
 * intents are dropped until the flag is set again. The bundle decides what is reported: a failure
 * code, a raw ScanResult that is filtered and then transformed, or a ready BleScanResult, checked
 * in that order.
 */
package com.dornevia.android.sdk.ble2

import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dornevia.android.sdk.connection.BleScanCallback
import com.dornevia.android.sdk.bluetooth.scan.BroadcastBleScanner
import com.dornevia.android.sdk.hearigaids.data.models.BleScanResult

internal class ScanResultReceiver(
    private val bleScanner: BroadcastBleScanner,
    private val scanCallback: BleScanCallback,
    private val filters: List<ScanFilter>?
) :
    BroadcastReceiver() {

    /**
     * Intents without extras or with any other action are ignored. Both actions share one path,
     * and the keys inside the bundle pick the outcome.
     */
    override fun onReceive(context: Context?, intent: Intent) {
        intent.extras?.let {
            when (intent.action) {
                "com.dornevia.android.sdk.device.EXTRA_SCAN_RESULT" -> {
                    handleScanIntent(it)
                }
                "com.dornevia.android.sdk.device.EXTRA_SCAN_BLE_RESULT" -> {
                    handleScanIntent(it)
                }
            }
        }
    }

    private fun handleScanIntent(bundle: Bundle) {
        // If two results arrive during one scan, the first passes and the second returns here.
        if (!bleScanner.scanning.compareAndSet(true, false)) {
            return
        }

        // A failure key wins even when the bundle also holds a result.
        if (bundle.containsKey("com.dornevia.android.sdk.device.EXTRA_SCAN_FAILED")) {
            scanCallback.onScanFailed(bundle.getInt("com.dornevia.android.sdk.device.EXTRA_SCAN_FAILED"))
        } else if (bundle.containsKey("com.dornevia.android.sdk.device.EXTRA_SCAN_RESULT")) {
            // A missing or null parcelable reports nothing, yet the scanning flag stays cleared.
            val result = bundle.getParcelable<ScanResult>("com.dornevia.android.sdk.device.EXTRA_SCAN_RESULT")
            result?.let {
                if (it.matches(filters)) {
                    scanCallback.onScanResultReceived(
                        ScanSettings.CALLBACK_TYPE_ALL_MATCHES,
                        bleScanner.scanResultTransformer.transform(it)
                    )
                }
            }
        } else if (bundle.containsKey("com.dornevia.android.sdk.device.EXTRA_SCAN_BLE_RESULT")) {
            val result = bundle.getParcelable<BleScanResult>("com.dornevia.android.sdk.device.EXTRA_SCAN_BLE_RESULT")
            result?.let {
                scanCallback.onScanResultReceived(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, it)
            }
        }
    }
    /**
     * Null filters match everything, and an empty list does too because all on no elements is
     * true. Otherwise the result must match every filter, not just one.
     */
    private fun ScanResult.matches(filters: List<ScanFilter>?): Boolean =
        filters?.all {
            it.matches(this@matches)
        } ?: true

}
