/*
 * Reports the equalizer's three band values, together with the program's mode label, as one
 * analytics event when the equalizer screen is left.
 */
package com.dornevia.android.hearing.tracking

import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram

class EqExitScreenBandsEvent(
	private val tracker: AnalyticsTracker,
	private val program: HaDeviceProgram,
	private val bands: IntArray
) {
	operator fun invoke() {
		// Bands must hold at least three entries; indices 0, 1 and 2 map to low, mid and high, and
		// a shorter array throws before anything is tracked.
		val properties = mapOf(
			"mode" to TrackingEvents.ModeLabels.forProgram(program),
			"low" to bands[0].toString(),
			"mid" to bands[1].toString(),
			"high" to bands[2].toString()
		)
		tracker.track(AnalyticsEvent("eq_exit_screen_bands", properties = properties))
	}
}
