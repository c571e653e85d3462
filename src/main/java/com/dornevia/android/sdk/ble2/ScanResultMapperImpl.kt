/*
 * Maps each platform ScanResult to a BleScanResult. Each result is paired with a newly created
 * EmulatedBluetoothDevice that has the shared ConnectionMarker attached, so every mapped result
 * carries its own device object.
 */
package com.dornevia.android.sdk.ble2

import android.bluetooth.le.ScanResult
import com.dornevia.android.sdk.connection.BleScanCallback.ScanResultTransformer
import com.dornevia.android.sdk.connection.ConnectionMarker
import com.dornevia.android.sdk.hearigaids.data.models.BleScanResult

class ScanResultMapperImpl(private val bleSocketFactory: ConnectionMarker) : ScanResultTransformer {

    override fun transform(scanResult: ScanResult): BleScanResult {
        val device = EmulatedBluetoothDevice("")
        device.attachSocketFactory(bleSocketFactory)
        return BleScanResult(
            device,
            scanResult
        )
    }
}
