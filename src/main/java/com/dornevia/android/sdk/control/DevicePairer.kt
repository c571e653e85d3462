/*
 * Syncs TV-streaming programs across two hearing aids. When two ready devices lack a shared TV
 * program, each gets programs built against the other, which are appended to its stored list,
 * recorded as pairing info and pushed to the writer. Otherwise the paired path copies the active
 * program's stream id to the other device and flags that device as TV paired.
 */
package com.dornevia.android.sdk.control

import com.dornevia.android.sdk.hearigaids.data.models.DeviceStore
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceData
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import com.dornevia.android.sdk.internal.devices.DeviceManager
import com.dornevia.android.sdk.prefs.arePairingIDsDifferent
import com.dornevia.android.sdk.prefs.bothHAHasTVProgram as bothHaHaveTvProgram
import com.dornevia.android.sdk.prefs.initDevicesForTVPair as initDevicesForTvPair

open class DevicePairer(
    private val dataModel: DeviceManager,
    private val writer: ProgramListener,
    private val programDataProvider: DeviceStore
) : PairingCallback {

    override fun onDeviceUnpaired(
        device: HaDevice?,
        otherDevice: HaDevice?,
        haDeviceData: HaDeviceData
    ) {
        // Both devices must be non-null and ready; otherwise nothing happens.
        if (otherDevice != null && device != null && device.isReady && otherDevice.isReady) {

            // If both already hold a TV program, no programs are built and the paired path runs
            // instead.
            if (device.bothHaHaveTvProgram(otherDevice)) {
                onDevicePaired(device, otherDevice, haDeviceData)
            } else {
                // Each callback sends to the device it was started on, so both sides receive their
                // own list.
                device.initDevicesForTvPair(otherDevice) { programsList ->
                    sendPrograms(device, programsList)
                }
                otherDevice.initDevicesForTvPair(device) { programsList ->
                    sendPrograms(otherDevice, programsList)
                }
            }
        }
    }

    override fun onDevicePaired(ha: HaDevice, otherDevice: HaDevice, data: HaDeviceData) {
        val isSameDevice = programDataProvider.isSameDevice(ha, otherDevice)
        val isDifferentPairingIDs = ha.arePairingIDsDifferent(otherDevice)

        // `and` evaluates both checks, and the program is sent only when the store treats the two
        // as the same device with differing pairing IDs.
        if (isSameDevice and isDifferentPairingIDs) {
            if(data.isTvStreaming){
                // Requires an active program on ha; with none, the `!!` throws
                // NullPointerException.
                val program = programDataProvider.getActiveProgram(ha)!!
                program.tvStreamId = ha.getRawData(data.programKey)
                dataModel.setPairingInfo(
                    otherDevice.id,
                    program.programKey,
                    program.tvStreamId
                )
                dataModel.getCurrentSnapshot()
                sendProgramToDevice(otherDevice.id, program)
            }
        }
    }

    private fun sendPrograms(deviceForPairing: HaDevice, programs: List<HaDeviceProgram>) {
        val currentDevice = dataModel.getDevice(deviceForPairing.id)
        val currentPrograms = currentDevice.programs
        // Example: 3 stored programs plus 1 new one gives 4 saved and one setPairingInfo call, and
        // the writer gets only the 1 new program.
        val allPrograms: List<HaDeviceProgram> = currentPrograms + programs

        dataModel.setPrograms(deviceForPairing.id, allPrograms)

        programs.forEach {
            dataModel.setPairingInfo(
                deviceForPairing.id,
                it.programKey,
                it.tvStreamId,
            )
        }

        dataModel.getCurrentSnapshot()
        writer.onListUpdated(deviceForPairing.id, programs)
        val logMessage = "initDevicesForTvPair() | side: ${deviceForPairing.side} programs size to send: ${programs.size}"
    }

    private fun sendProgramToDevice(deviceId: String, program: HaDeviceProgram) {
        writer.onListUpdated(deviceId, listOf(program))
        dataModel.setTvPaired(deviceId, true)
    }

}
