package com.dornevia.android.hearing.tracking

import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram

/**
 * Sent when the directional-focus chooser opens, with where it was opened from.
 */
class DirectionalFocusEnteredEvent(
    private val tracker: AnalyticsTracker,
    private val program: HaDeviceProgram,
    private val from: String
) {
    operator fun invoke() {
        val properties = mapOf("from" to from, "mode" to TrackingEvents.ModeLabels.forProgram(program))
        tracker.track(AnalyticsEvent("directional_focus_entered", properties = properties))
    }
}
