/*
 * Sends a geotagging event for a program, choosing the event name by whether it is a personal
 * program and attaching the program text.
 */
package com.dornevia.android.hearing.tracking

import com.dornevia.android.hearing.tracking.AnalyticsEvent.ProgramText
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram

class ProgramGeoTaggingEvent(private val tracker: AnalyticsTracker, private val program: HaDeviceProgram) {
	operator fun invoke() {
		val resourceFactory = tracker.programResourcesFactory
		val programResources = resourceFactory.create(program, -1)
		val eventType = if (program.isPersonalProgram) "personal_program_geo_tagging" else "program_geo_tagging"
		// A single "program" pair is passed positionally here, not as a named properties map like
		// the other events.
		val properties = "program" to ProgramText.getProgramText(resourceFactory, program, programResources)
		tracker.track(AnalyticsEvent(eventType, properties))
	}
}
