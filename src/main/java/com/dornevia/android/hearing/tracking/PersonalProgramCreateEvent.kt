/*
 * Sends a "personal_program_create" event, starting from the tracker's personal program dimensions
 * and adding whether a saved sound-sense state exists and the volume level of each side present.
 */
package com.dornevia.android.hearing.tracking

import com.dornevia.android.gptoolbox.IpSavedState
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import com.dornevia.android.sdk.storage.models.IpTag

class PersonalProgramCreateEvent(
	private val tracker: AnalyticsTracker,
	private val device: HaDevice,
	private val program: HaDeviceProgram,
	private val tag: IpTag,
	private val state: IpSavedState?,
	private val label: String,
	private val leftDevice: HaDevice?,
	private val rightDevice: HaDevice?
) {
	suspend operator fun invoke() {
		// The returned properties must be mutable, because the keys below are added to it with
		// put.
		val properties = tracker.buildPersonalProgramDimensions(device, program, tag, state, label)
		properties.put("has_sound_sense", (state != null).toString())
		leftDevice?.apply {
			// The level is read at the program's volume control mode index and shifted by one, so
			// a stored 0 is reported as "1"; a side whose device is null gets no key at all.
			properties.put("left_level", (getState().volumeLevels[program.progVcMode] + 1).toString())
		}
		rightDevice?.apply {
			properties.put("right_level", (getState().volumeLevels[program.progVcMode] + 1).toString())
		}
		tracker.track(AnalyticsEvent("personal_program_create", properties = properties))
	}
}
