/*
 * Builds the voices-too-loud screen: fixed advice text and a button that applies a fine-tuning
 * array, followed by whatever sections the given SSL factory returns.
 */
package com.dornevia.android.pa.ui.fcg.troubleshoot.screens

import com.dornevia.android.pa.layoutengine.models.FcgAction
import com.dornevia.android.pa.layoutengine.models.FcgItem
import com.dornevia.android.pa.layoutengine.models.FcgScreen
import com.dornevia.android.pa.layoutengine.models.HelpTopic
import com.dornevia.android.pa.ui.fcg.troubleshoot.bodyText
import com.dornevia.android.pa.ui.fcg.troubleshoot.h3Text
import com.dornevia.android.pa.ui.fcg.troubleshoot.h4Text
import com.dornevia.android.pa.ui.fcg.troubleshoot.raisedButton
import com.dornevia.magnify.R

object VoicesTooLoudScreenFactory {

    /**
     * The + keeps this screen's own items first and appends the SSL sections after the button;
     * swapping the operands would move them above the header.
     */
    fun buildScreen(sslSectionFactory: SslSectionFactory): FcgScreen = FcgScreen(
        title = R.string.troubleshooting_general,
        pageId = HelpTopic.VOICES_TOO_LOUD,
        screenItems = buildSections() + sslSectionFactory.buildSections()
    )

    private fun buildSections(): List<FcgItem> {
        // The action carries the array 0, -2, 0 unchanged; only the second entry is nonzero, and
        // it is negative, where the too-soft screen uses +3 in the same slot.
        return listOf(
            // Header
            FcgItem.FcgViewTextItem(h3Text(R.string.troubleshooting_problem_voice_loud)),
            // Solution title
            FcgItem.FcgViewTextItem(h4Text(R.string.troubleshooting_solution_less_middle_title)),
            // Entries
            FcgItem.FcgViewTextItem(bodyText(R.string.troubleshooting_solution_less_middle1)),
            FcgItem.FcgViewTextItem(bodyText(R.string.troubleshooting_solution_less_middle2)),
            FcgItem.FcgViewTextItem(bodyText(R.string.troubleshooting_solution_save_settings)),
            // Button
            FcgItem.FcgViewButtonItem(
                attributes = raisedButton(R.string.equalizer_preset5),
                action = FcgAction.ApplyFinetuning(intArrayOf(0, -2, 0))
            )
        )
    }
}
