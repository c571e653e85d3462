package com.dornevia.android.sdk.internal.checks

import com.dornevia.android.sdk.connection2.Side
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice

/**
 * Remembers each side's mute bits from before a switch to or from a personal program, until the
 * next switch between two other programs clears them. Mute bits that equal the remembered ones
 * are no change to report.
 */
class LimitChecker {
    private val limits = HashMap<Side, Int>()

    fun checkLimit(side: Side, flags: Int) {
        limits[side] = flags
    }

    /** Whether [value] equals the mute bits remembered for the device's side. */
    fun isWithinLimit(device: HaDevice, value: Int): Boolean = limits[device.side] == value

    /** The mute bits remembered for the device's side, 0 when there are none. */
    fun getLimit(device: HaDevice): Int = limits[device.side] ?: 0

    fun clear() = limits.clear()
}
