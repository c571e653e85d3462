/*
 * Prunes stored pairing entries when a device list arrives, passing the found addresses to the
 * DAO's deleteNotIn.
 */
package com.dornevia.android.sdk.pairing.device.bonding

import androidx.annotation.MainThread
import com.dornevia.android.sdk.ble.BleCallback
import com.dornevia.android.sdk.connection.BleDevice
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.android.sdk.hearigaids.ble.pairing.db.InAppPairingDao
import kotlinx.coroutines.runBlocking

open class InAppPairingManager(
    private val coroutineProvider: ScopeProvider,
    private val inAppPairingDao: InAppPairingDao
) : BleCallback {

    @MainThread
    override fun onDevicesFound(listOfDevices: List<BleDevice>) {
        // runBlocking holds the calling thread until the DAO call on the IO context finishes, so
        // the callback returns only after the deletion.
        runBlocking(coroutineProvider.ioContext) {
            inAppPairingDao.deleteNotIn(listOfDevices.map(BleDevice::address).toTypedArray())
        }
    }
}
