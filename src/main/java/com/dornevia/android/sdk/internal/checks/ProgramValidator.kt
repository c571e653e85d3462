package com.dornevia.android.sdk.internal.checks

import com.dornevia.android.sdk.connection2.Side
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice

/**
 * Remembers each side's volume from before a switch to or from a personal program, until the
 * next switch between two other programs clears it. A volume the hearing aid reports that equals
 * the remembered one is no change to report.
 */
class ProgramValidator {
    private val startedStates = HashMap<Side, Int>()

    fun validate(side: Side, state: Int) {
        startedStates[side] = state
    }

    /** Whether [value] is the volume remembered for the device's side. */
    fun isValid(device: HaDevice, value: Int): Boolean = startedStates[device.side] == value

    /** The volume remembered for the device's side, 0 when there is none. */
    fun getCorrectedValue(device: HaDevice): Int = startedStates[device.side] ?: 0

    fun clear() = startedStates.clear()
}
