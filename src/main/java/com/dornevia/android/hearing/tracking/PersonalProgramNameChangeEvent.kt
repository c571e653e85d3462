/*
 * Sends a "personal_program_name_change" event carrying the given from value together with the
 * program's current icon name and display text.
 */
package com.dornevia.android.hearing.tracking

import com.dornevia.android.hearing.tracking.AnalyticsEvent.ProgramText
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram

class PersonalProgramNameChangeEvent(
	private val tracker: AnalyticsTracker,
	private val program: HaDeviceProgram,
	private val from: String
) {
	/**
	 * Suspends because the program resources are fetched with getResourceAsync before any property
	 * can be built.
	 */
	suspend operator fun invoke() {
		val resourceFactory = tracker.programResourcesFactory
		val resource = resourceFactory.getResourceAsync(program)
		// The same resource object feeds both the icon name and the program text, so the two
		// always describe one lookup.
		val icon = resource.iconName
		val text = ProgramText.getProgramText(resourceFactory, program, resource)
		val properties = mapOf(
			"from" to from, "program_icon" to ProgramText.getIconName(icon), "program" to text
		)
		tracker.track(AnalyticsEvent("personal_program_name_change", properties = properties))
	}
}
