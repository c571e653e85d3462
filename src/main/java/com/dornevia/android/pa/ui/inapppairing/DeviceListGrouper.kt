package com.dornevia.android.pa.ui.inapppairing

import com.dornevia.android.sdk.connection2.FittingMode
import com.dornevia.android.sdk.pairing.device.bonding.InAppPairingDevice

/**
 * Sorts and groups devices to list used in UI.
 */
open class DeviceListGrouper {

    /**
     * Compares [InAppPairingDevice] objects by device name.
     */
    private class DeviceNameComparator<T>() : Comparator<T> {
        /**
         * Every element is cast to InAppPairingDevice, so any other type throws
         * ClassCastException. compareValues orders null names first.
         */
        override fun compare(t: T, t1: T): Int {
            return compareValues((t as InAppPairingDevice).name, (t1 as InAppPairingDevice).name)
        }
    }

    /**
     * Groups devices based on prefix in name [String] and [FittingMode].
     */
    open fun group(scannedDevicesSet: Set<InAppPairingDevice>): List<InAppPairingDevice> {
        // 1 step - divide into binaural and other devices
        val groupedBySide = scannedDevicesSet.asSequence().partition {
            it.fittingMode == FittingMode.BINAURAL
        }

        // 2 step - sorted by name
        val sortedBinaural = groupedBySide.first.sortedWith(comparator = DeviceNameComparator())
        // Pairs only adjacent names: n devices give n-1 pairs, and fewer than two give none.
        val withSortedAndZippedBinaural = sortedBinaural.zipWithNext()

        // 3 step - find matching naming between neighbours and check sides on the same prefix
        val bilatBudsOnSameEarLi = mutableListOf<Pair<InAppPairingDevice, InAppPairingDevice>>()
        withSortedAndZippedBinaural.forEach {
            // Compares up to 6 characters of the names
            val sameEar = it.first.name?.take(6) == it.second.name?.take(it.first.name?.length?.coerceAtMost(6)!!)
            if (sameEar && it.first.side != it.second.side && bilatBudsOnSameEarLi.lastOrNull()?.second != it.first) {
                bilatBudsOnSameEarLi.add(it)
            }
        }

        // Binaural devices left out of every pair, matched by address, stay in name order.
        val bilateralBudsInSeparateEars = sortedBinaural.filter { inApp ->
            bilatBudsOnSameEarLi.none {
                it.first.address == inApp.address || it.second.address == inApp.address
            }
        }

        // 4 step - grouping devices
        val groupedDevices = mutableListOf<InAppPairingDevice>()
        // Only the first device of each pair goes into the list. The second is reachable through
        // otherDevice, and the two copies link to each other.
        bilatBudsOnSameEarLi.forEach { pair ->
            val clonedLeft = pair.first.copy(
                otherAddress = pair.second.address
            )
            clonedLeft.bluetoothDevice = pair.first.bluetoothDevice
            val clonedRight = pair.second.copy(
                otherAddress = pair.first.address
            )
            clonedRight.bluetoothDevice = pair.second.bluetoothDevice
            clonedRight.otherDevice = clonedLeft
            clonedLeft.otherDevice = clonedRight
            groupedDevices.add(clonedLeft)
        }
        // Result order: paired devices, then unpaired binaural ones, then non-binaural devices
        // unsorted, in set order.
        val resultDevicesSortedList = ArrayList<InAppPairingDevice>()
        resultDevicesSortedList.addAll(groupedDevices)
        resultDevicesSortedList.addAll(bilateralBudsInSeparateEars)
        resultDevicesSortedList.addAll(groupedBySide.second)
        return resultDevicesSortedList
    }
}
