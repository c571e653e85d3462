/*
 * Turns ProgramListener callbacks into GATT requests and passes them to the network controller.
 * Each method asks RequestFactory for a request, usually bound to the given device. Most writes
 * attach a predicate built from the device's current mute, volume levels and finetuning values,
 * and program writes add a program key or channel to it. Every request goes through dispatch
 * except the two in onDeviceInitialized, which use handle. The class keeps no state of its own, so
 * the only ordering is the order of dispatches inside one method.
 */
package com.dornevia.android.sdk.control

import com.dornevia.android.sdk.ble.GattController
import com.dornevia.android.sdk.internal.ble.predicates.ProgramPredicate
import com.dornevia.android.sdk.internal.ble.predicates.SoundValuesPredicate
import com.dornevia.android.sdk.ble.request.RequestFactory
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import com.dornevia.android.sdk.ota.request.BleRequestFactory

open class NetworkDeviceWriter(open val network: GattController) : ProgramListener {

    override fun onProgramChanged(device: HaDevice, newProgram: HaDeviceProgram) {
        // The predicate pairs the new program's key with the device's current sound state.
        val snapshot = ProgramPredicate(newProgram.programKey, device.state.mute, device.state.volumeLevels, device.state.finetuningValues)
        network.dispatch(RequestFactory.create(device).createProgramRequest(device.deviceId, newProgram, snapshot))
    }

    override fun onListUpdated(deviceId: String, ts3Programs: List<HaDeviceProgram>) {
        // The factory here is not bound to a device, so the device id reaches the request only as
        // an argument.
        network.dispatch(RequestFactory.create().writeTs3Programs(deviceId, ts3Programs))
    }

    override fun onProgramSet(hearingAid: HaDevice, vcMode: Int, programVolume: Int, beep: Byte, hasE2ESync: Boolean, unmuted: Boolean) {
        val snapshot = if (beep.toInt() == 2)
            SoundValuesPredicate(hearingAid.state.mute, hearingAid.state.volumeLevels, hearingAid.state.finetuningValues)
        else null // no predicate unless beep is 2
        // writeProgramVolume can yield several requests, and they are dispatched in the order
        // returned.
        RequestFactory.create(hearingAid).writeProgramVolume(hearingAid, vcMode, programVolume, beep, hasE2ESync, unmuted, snapshot).forEach { network.dispatch(it) }
    }

    override fun onProgramChangedAt(hearingAid: HaDevice, program: HaDeviceProgram, position: Int) {
        val snapshot = ProgramPredicate(program.programKey, hearingAid.state.mute, hearingAid.state.volumeLevels, hearingAid.state.finetuningValues)
        network.dispatch(RequestFactory.create(hearingAid).writeProgram(hearingAid.deviceId, program, snapshot))
        // Only primary (fitted, 0..7) and secondary (personal) config positions trigger a
        // configuration write, followed by a read-back in that order.
        if (HaDeviceProgram.isLowKeyRange(position) || HaDeviceProgram.isPersonalKey(position)) {
            // The Int key is narrowed to a byte, keeping only its low 8 bits; for example, key 300
            // is sent as 44.
            network.dispatch(RequestFactory.create(hearingAid).writeProgramConfiguration(hearingAid.deviceId, program.programKey.toByte()))
            // Dispatched after the write, so the read-back follows it in dispatch order.
            network.dispatch(RequestFactory.create(hearingAid).readProgramConfiguration(hearingAid.deviceId))
        }
    }

    override fun onProgramRemoved(device: HaDevice, program: HaDeviceProgram) {
        val snapshot = ProgramPredicate(program.programKey, device.state.mute, device.state.volumeLevels, device.state.finetuningValues)
        // Uses writeProgramRequest rather than the createProgramRequest of onProgramChanged, with
        // a predicate keyed on the removed program.
        network.dispatch(RequestFactory.create(device).writeProgramRequest(device.deviceId, program, snapshot))
    }

    override fun onArraySet(hearingAid: HaDevice, fineTuning: IntArray) {
        // Fine-tuning writes carry only sound values in their predicate, with no program key.
        val snapshot = SoundValuesPredicate(hearingAid.state.mute, hearingAid.state.volumeLevels, hearingAid.state.finetuningValues)
        network.dispatch(RequestFactory.create(hearingAid).writeFineTuningForDevice(hearingAid, fineTuning, snapshot))
    }

    override fun onVolumeSet(hearingAid: HaDevice, deviceFlags: Int) {
        val snapshot = SoundValuesPredicate(hearingAid.state.mute, hearingAid.state.volumeLevels, hearingAid.state.finetuningValues)
        network.dispatch(RequestFactory.create(hearingAid).writeVolume(hearingAid, deviceFlags, snapshot))
    }

    override fun onFlagSet(device: HaDevice, micLevel: Int, soundInLevel: Int, hasE2ESync: Boolean) {
        val snapshot = SoundValuesPredicate(device.state.mute, device.state.volumeLevels, device.state.finetuningValues)
        // The flag write may expand into several requests, each dispatched in turn.
        RequestFactory.create(device).writeProgramVolumeFlags(device, micLevel, soundInLevel, hasE2ESync, snapshot).forEach { network.dispatch(it) }
    }

    override fun onFullSettingsSet(device: HaDevice, soundInLevel: Int, micLevel: Int, wupsLevel: Int, muteLevel: Int, finetuning: IntArray, program: Byte, hasE2ESync: Boolean) {
        val snapshot = SoundValuesPredicate(device.state.mute, device.state.volumeLevels, device.state.finetuningValues)
        // The program byte is passed through unchanged; DeviceController calls this with 0x02.
        network.dispatch(RequestFactory.create(device).writeFineTuning(device.deviceId, soundInLevel, micLevel, wupsLevel, muteLevel, finetuning, program, hasE2ESync, snapshot))
    }

    override fun onDeviceConnected(device: HaDevice) {
        // A plain signal-strength read, sent with no predicate.
        network.dispatch(RequestFactory.create(device).readRssi(device.deviceId))
    }

    override fun onDeviceInitialized(device: HaDevice) {
        // Enabling notifications goes to handle first, then the request from BleRequestFactory
        // follows.
        network.handle(RequestFactory.create(device).enableNotifications(device.deviceId))
        network.handle(BleRequestFactory.createRequest(device.deviceId))
    }

    override fun onChannelSet(device: HaDevice, index: Int, channel: Int) {
        // The channel fills the predicate's program-key slot, while the index chooses which
        // program is written.
        val snapshot = ProgramPredicate(channel, device.state.mute, device.state.volumeLevels, device.state.finetuningValues)
        network.dispatch(RequestFactory.create(device).writeProgramByIndex(device.deviceId, index, snapshot))
    }
}
