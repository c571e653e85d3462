/*
 * Sends a "used geotagging" event for a program, picking the personal or non-personal event name
 * from the program's flag and attaching the program text.
 */
package com.dornevia.android.hearing.tracking

import com.dornevia.android.hearing.tracking.AnalyticsEvent.ProgramText
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram

class ProgramUsedGeotaggingEvent(private val tracker: AnalyticsTracker, private val program: HaDeviceProgram) {
	operator fun invoke() {
		val resourceFactory = tracker.programResourcesFactory
		val programResources = resourceFactory.create(program, -1)
		// Personal programs give "personal_program_used_geotagging"; all others give
		// "non_personal_program_used_geotagging".
		val eventType = if (program.isPersonalProgram) {
			"personal_program_used_geotagging"
		} else {
			"non_personal_program_used_geotagging"
		}
		val properties = "program" to ProgramText.getProgramText(resourceFactory, program, programResources)
		tracker.track(AnalyticsEvent(eventType, properties))
	}
}
