/*
 * Sends a "sound_sense_exit" event with the step count, progress, exit value and the tag's
 * environment and action labels, but only when the environment label resolves to a non-empty
 * string.
 */
package com.dornevia.android.hearing.tracking

import com.dornevia.android.sdk.storage.models.IpTag

class SoundSenseExitEvent(
	private val tracker: AnalyticsTracker,
	private val tag: IpTag,
	private val steps: Int,
	private val progress: Int,
	private val sslExiting: String
) {
	operator fun invoke() {
		val environment = tracker.getEnvironmentLabel(tag.environmentKey)
		// Nothing is tracked without an environment label
		if (environment.isNullOrEmpty()) {
			return
		}
		val action = tracker.formatActionKeys(tag.actionKeys)
		val properties = HashMap<String, String>().apply {
			put("sound_sense_steps", steps.toString())
			put("sound_sense_progress", progress.toString())
			put("ssl_exiting", sslExiting)
			// removeSurrounding strips a '#' only when it is at both ends, so "#quiet#" becomes
			// "quiet" while "#quiet" stays unchanged.
			put("tagging_environment", environment.removeSurrounding("#"))
			put("tagging_action", action.removeSurrounding("#"))
		}
		tracker.track(AnalyticsEvent("sound_sense_exit", properties = properties))
	}
}
