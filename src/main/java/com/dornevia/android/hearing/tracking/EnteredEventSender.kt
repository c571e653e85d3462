/*
 * Sends one analytics event when a program is entered, naming it after the current mode label and
 * attaching the program's dex mode and key.
 */
package com.dornevia.android.hearing.tracking

import com.dornevia.android.hearing.tracking.AnalyticsEvent.ProgramText
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram

class EnteredEventSender(private val tracker: AnalyticsTracker, private val program: HaDeviceProgram) {
	operator fun invoke() {
		val properties = mapOf(
			"dexmode" to ProgramText.getDexMode(program), "program_key" to (program.programKey.toString()),
		)
		// The mode comes from current() rather than from the program, so the event name follows
		// whatever mode is active at call time, e.g. a label "x" gives "entered_x".
		val mode = TrackingEvents.ModeLabels.current()
		tracker.track(AnalyticsEvent("entered_$mode", properties = properties))
	}
}
