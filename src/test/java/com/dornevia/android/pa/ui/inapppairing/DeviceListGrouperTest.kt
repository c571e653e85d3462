/*
 * Checks how DeviceListGrouper folds scan results into list entries. A left and a right device are
 * joined into one entry that points both ways, carrying the partner's Bluetooth device. Left-only
 * and monaural devices stay separate.
 */
package com.dornevia.android.pa.ui.inapppairing

import com.dornevia.android.sdk.ble2.EmulatedBluetoothDevice
import com.dornevia.android.sdk.connection2.FittingMode
import com.dornevia.android.sdk.connection2.Side
import com.dornevia.android.sdk.pairing.device.bonding.InAppPairingDevice
import org.junit.Assert.assertEquals
import org.junit.Test

/** The scan list's grouping, which lets one tap pair both sides of a pair. */
class DeviceListGrouperTest {

    /**
     * Each device gets an emulated Bluetooth device with the same address, so the test can later
     * read the partner's Bluetooth address through otherDevice.
     */
    private fun device(address: String, name: String, side: Side, mode: FittingMode = FittingMode.BINAURAL) =
        InAppPairingDevice(address, name, mode, side, 2).apply { bluetoothDevice = EmulatedBluetoothDevice(address) }

    @Test
    fun theTwoSidesOfOneNameBecomeOnePairWhileSameSideNamesAndMonauralDevicesStayApart() {
        val left = device("L", "NOID HeL", Side.LEFT)
        val right = device("R", "NOID HeR", Side.RIGHT)
        // Same six-letter prefix, but both left: no pair.
        val otherLeft = device("X", "OTHER 1", Side.LEFT)
        val sameSide = device("Y", "OTHER 2", Side.LEFT)
        val monaural = device("M", "AAA", Side.RIGHT, FittingMode.MONAURAL)

        // The set is built as M, R, X, L, Y, and the expected output is L, X, Y, M, so the result
        // does not follow input order.
        val grouped = DeviceListGrouper().group(setOf(monaural, right, otherLeft, left, sameSide))

        // R has no entry of its own: it is folded into L's entry, and the left side is the entry
        // that stays in the list.
        assertEquals(listOf("L", "X", "Y", "M"), grouped.map { it.address })
        val pair = grouped.first()
        // The link runs both ways: L names R as its other address and other device, and R's entry
        // names L back.
        assertEquals("R", pair.otherAddress)
        assertEquals("R", pair.otherDevice.address)
        assertEquals("L", pair.otherDevice.otherAddress)
        assertEquals("R", pair.otherDevice.bluetoothDevice.address)
    }
}
