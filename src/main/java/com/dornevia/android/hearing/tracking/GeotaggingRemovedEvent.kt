/*
 * Sends a "geotagging_removed" analytics event describing which program lost its geotag and
 * whether it is a personal program.
 */
package com.dornevia.android.hearing.tracking

import com.dornevia.android.hearing.tracking.AnalyticsEvent.ProgramText
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram

class GeotaggingRemovedEvent(private val tracker: AnalyticsTracker, private val program: HaDeviceProgram) {
	operator fun invoke() {
		val resourceFactory = tracker.programResourcesFactory
		// The resources are built synchronously here and passed on, so the program text is
		// resolved from them.
		val programResources = resourceFactory.create(program, -1)
		val properties = mapOf(
			"program" to ProgramText.getProgramText(resourceFactory, program, programResources),
			"personal_program" to program.isPersonalProgram.toString()
		)
		tracker.track(AnalyticsEvent("geotagging_removed", properties = properties))
	}
}
