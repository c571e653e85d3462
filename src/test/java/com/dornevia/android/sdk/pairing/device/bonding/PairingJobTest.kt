/*
 * Runs in-app pairing against the test SDK's emulated hearing aids. The pairing database is seeded
 * with a device the phone no longer knows. The test scans until two devices are found, then calls
 * removeDevice, which leaves the left one bonded and reports success(0). It then calls saveDevice,
 * which leaves it unbonded and reports success(1). Status results are collected in call order
 * through onPairingStatusChanged. Bond calls run with async on Dispatchers.IO, and the test polls
 * isCompleted through awaitSdk. A second test shows that an unbond as the first call of a run
 * still reports its end.
 */
package com.dornevia.android.sdk.pairing.device.bonding

import android.bluetooth.BluetoothDevice
import com.dornevia.android.sdk.SdkTestApplication
import com.dornevia.android.sdk.awaitSdk
import com.dornevia.android.sdk.connection2.FittingMode
import com.dornevia.android.sdk.connection2.Side
import com.dornevia.android.sdk.testSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

@RunWith(RobolectricTestRunner::class)
@Config(application = SdkTestApplication::class)
class PairingJobTest {

    @Test
    fun scansPairsRemembersAndRemovesAHearingAid() {
        val sdk = testSdk()
        val pairingDatabase = sdk.application.dorneviaSdkComponent!!.getPairingDatabase()
        // A hearing aid paired earlier that the phone no longer knows.
        runBlocking { pairingDatabase.insertDevice(InAppPairingDevice("33:33:33", "gone", FittingMode.MONAURAL, Side.LEFT, 28)) }
        val pairing = sdk.inAppPairingManager
        val statuses = mutableListOf<Result<Int>>()
        pairing.onPairingStatusChanged = { _, result -> statuses += result }
        pairing.startListening()
        var found = emptySet<InAppPairingDevice>()
        // Empty updates are ignored, so a later empty scan result cannot wipe the found set.
        pairing.setDevicesCallback { if (it.isNotEmpty()) found = it.toSet() }
        // 150 gives the scan a longer wait. Two devices means one per side.
        assertTrue(awaitSdk(150) { found.size == 2 })
        pairing.stopScan()
        val left = found.single { it.side == Side.LEFT }
        // The scanned left device reports BINAURAL, unlike the MONAURAL record seeded earlier.
        assertEquals(FittingMode.BINAURAL, left.fittingMode)

        val bonding = CoroutineScope(Dispatchers.IO).async { pairing.removeDevice(left) }
        assertTrue(awaitSdk { bonding.isCompleted })
        // So far there is exactly one status, success(0), from the bond.
        assertEquals(listOf(Result.success(0)), statuses)
        assertEquals(BluetoothDevice.BOND_BONDED, left.bluetoothDevice.bondState)
        // The app keeps the paired hearing aid; the SDK has dropped the one the phone no longer knows.
        runBlocking { pairingDatabase.insertDevice(left) }
        // Only the left address is listed, so the seeded "33:33:33" record was dropped.
        assertEquals(listOf(left.address), runBlocking { pairingDatabase.getDevices() }.map { it.address })

        val unbonding = CoroutineScope(Dispatchers.IO).async { pairing.saveDevice(left) }
        assertTrue(awaitSdk { unbonding.isCompleted })
        // last is used because the list now holds the bond's status as well.
        assertEquals(Result.success(1), statuses.last())
        assertEquals(BluetoothDevice.BOND_NONE, left.bluetoothDevice.bondState)
    }

    @Test
    fun anUnpairingAsTheFirstCallOfTheRunStillRunsAndReportsItsEnd() {
        val sdk = testSdk()
        val pairing = sdk.inAppPairingManager
        val statuses = mutableListOf<Result<Int>>()
        pairing.onPairingStatusChanged = { _, result -> statuses += result }
        pairing.startListening()
        // A hearing aid the app kept from an earlier run, which the phone no longer has bonded.
        val kept = InAppPairingDevice(sdk.demoMode.deviceConfigs.first { it.side == Side.LEFT }.id, "kept", FittingMode.MONAURAL, Side.LEFT, 28)
        val unbonding = CoroutineScope(Dispatchers.IO).async { pairing.saveDevice(kept) }
        assertTrue(awaitSdk { unbonding.isCompleted })
        // A single success(1) shows the unbond ran and reported its end without any earlier
        // pairing call in this run.
        assertEquals(listOf(Result.success(1)), statuses)
    }
}
