/*
 * Helpers for pairing two devices on TV programs. They detect program or streaming changes, check
 * that both devices have TV programs, compare pairing data, and pass the TV programs one device
 * lacks to a callback.
 */
package com.dornevia.android.sdk.prefs

import com.dornevia.android.sdk.hearigaids.data.models.HaDevice
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceData
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram

internal fun HaDeviceData.isStreamingOrProgramChange(newData: HaDeviceData): Boolean {
    return newData.programKey != this.programKey || newData.isTvStreaming != this.isTvStreaming
}

internal fun HaDevice.bothHAHasTVProgram(otherDevice: HaDevice): Boolean {
    return this.getPrograms().hasTVProgram() && otherDevice.getPrograms().hasTVProgram()
}

internal fun List<HaDeviceProgram>.hasTVProgram() = this.any { it.isTs3ProgramKey }

internal fun HaDevice.arePairingIDsDifferent(otherDevice: HaDevice): Boolean {
    // Both lookups use this device's programKey, so the two records compared belong to the same
    // program.
    val myPairingInfo = getRawData(state.programKey)
    val otherPairingInfo = otherDevice.getRawData(state.programKey)
    // True when exactly one record is null or their contents differ; two nulls give false.
    return myPairingInfo != null && otherPairingInfo == null || myPairingInfo == null && otherPairingInfo != null || (myPairingInfo != null || otherPairingInfo != null) && !myPairingInfo.contentEquals(otherPairingInfo)
}

internal fun HaDevice.initDevicesForTVPair(otherDevice: HaDevice, onProgramsReadyForPair: (List<HaDeviceProgram>) -> Unit) {
    // TV programs the other device has that this device lacks
    val inactivePrograms = ArrayList(otherDevice.getPrograms())
    inactivePrograms.removeAll(this.getPrograms())
    if (inactivePrograms.size > 0) {
        // The callback runs only with a non-empty list of TV programs.
        inactivePrograms.filterTVPrograms().let { if (it.isNotEmpty()) onProgramsReadyForPair(it) }
    }
}

internal fun List<HaDeviceProgram>.filterTVPrograms() = this.filter { it.isTs3ProgramKey }
