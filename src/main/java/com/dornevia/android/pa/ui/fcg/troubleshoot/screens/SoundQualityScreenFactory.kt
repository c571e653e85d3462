/*
 * Builds the sound-problem screen: a heading and a list of ten problem rows, each navigating to a
 * screen made by its own factory. All target screens are built before the list is assembled, so
 * one call constructs the full sound subtree. The SSL section factory goes to the six
 * voice-related screens, the battery factory to the low-volume and distorted-sound screens, and
 * isSpecialModel only to the low-volume screen.
 */
package com.dornevia.android.pa.ui.fcg.troubleshoot.screens

import com.dornevia.android.pa.layoutengine.models.FcgAction
import com.dornevia.android.pa.layoutengine.models.FcgItem
import com.dornevia.android.pa.layoutengine.models.FcgScreen
import com.dornevia.android.pa.layoutengine.models.HelpTopic
import com.dornevia.android.pa.layoutengine.models.ViewAttributes
import com.dornevia.android.pa.ui.fcg.troubleshoot.bodyTextWithIcon
import com.dornevia.magnify.R

object SoundQualityScreenFactory {
    /**
     * Reached from the sound topic row in TroubleshootTopicsFactory; the title is the shared
     * general troubleshooting string and the help topic is SOUND_QUALITY.
     */
    fun buildScreen(
        isSpecialModel: Boolean,
        sslSectionFactory: SslSectionFactory,
        batteryIsNearlyExhaustedScreenFactory: BatteryIsNearlyExhaustedScreenFactory
    ): FcgScreen {
        return FcgScreen(
            title = R.string.troubleshooting_general,
            pageId = HelpTopic.SOUND_QUALITY,
            screenItems = buildSections(
                isSpecialModel,
                sslSectionFactory,
                batteryIsNearlyExhaustedScreenFactory
            )
        )
    }

    /**
     * Follows one pattern per problem: build the target screen, then wrap it in a list row with
     * the problem's text and a Navigate action; the rows are gathered in options at the end.
     */
    private fun buildSections(
        isSpecialModel: Boolean,
        sslSectionFactory: SslSectionFactory,
        batteryIsNearlyExhaustedScreenFactory: BatteryIsNearlyExhaustedScreenFactory
    ): List<FcgItem> {
        val header = FcgItem.FcgViewTextItem(
            ViewAttributes(
                textKey = R.string.troubleshooting_topic_sound,
                styleRes = R.style.H3,
                textColorRes = R.color.fg_1
            )
        )

        // NoSoundScreenFactory takes no arguments here, so this row's target is the same for every
        // device model.
        val noSoundScreen = NoSoundScreenFactory.buildScreen()
        val noSound = FcgItem.FcgViewListItem(
            attributes = bodyTextWithIcon(textKey = R.string.troubleshooting_problem_no_sound),
            action = FcgAction.Navigate(nextScreen = noSoundScreen)
        )

        // The one sslSectionFactory received here is passed to all six voice screens built below,
        // starting with this one.
        val voicesTooLoudScreen = VoicesTooLoudScreenFactory.buildScreen(sslSectionFactory)
        val voicesTooLoud = FcgItem.FcgViewListItem(
            attributes = bodyTextWithIcon(textKey = R.string.troubleshooting_problem_voice_loud),
            action = FcgAction.Navigate(nextScreen = voicesTooLoudScreen)
        )

        val voicesTooSoftScreen = VoicesTooSoftScreenFactory.buildScreen(sslSectionFactory)
        val voicesTooSoft = FcgItem.FcgViewListItem(
            attributes = bodyTextWithIcon(textKey = R.string.troubleshooting_problem_voice_soft),
            action = FcgAction.Navigate(nextScreen = voicesTooSoftScreen)
        )

        val voiceMuffledScreen = VoiceMuffledScreenFactory.buildScreen(sslSectionFactory)
        val voiceMuffled = FcgItem.FcgViewListItem(
            attributes = bodyTextWithIcon(textKey = R.string.troubleshooting_problem_voice_muffled),
            action = FcgAction.Navigate(nextScreen = voiceMuffledScreen)
        )

        val voiceBarrelScreen = VoiceBarrelScreenFactory.buildScreen(sslSectionFactory)
        val voiceBarrel = FcgItem.FcgViewListItem(
            attributes = bodyTextWithIcon(textKey = R.string.troubleshooting_problem_voice_barrel),
            action = FcgAction.Navigate(nextScreen = voiceBarrelScreen)
        )

        val voiceSharpScreen = VoiceSharpScreenFactory.buildScreen(sslSectionFactory)
        val voiceSharp = FcgItem.FcgViewListItem(
            attributes = bodyTextWithIcon(textKey = R.string.troubleshooting_problem_voice_sharp),
            action = FcgAction.Navigate(nextScreen = voiceSharpScreen)
        )

        val ownVoiceClosedScreen = OwnVoiceClosedScreenFactory.buildScreen(sslSectionFactory)
        val ownVoiceClosed = FcgItem.FcgViewListItem(
            attributes = bodyTextWithIcon(
                textKey = R.string.troubleshooting_problem_own_voice_closed
            ),
            action = FcgAction.Navigate(nextScreen = ownVoiceClosedScreen)
        )

        // Only this branch forwards isSpecialModel; the low-volume screen also needs the battery
        // factory for its battery row.
        val lowVolumeScreen = LowVolumeScreenFactory.buildScreen(
            isSpecialModel,
            batteryIsNearlyExhaustedScreenFactory
        )
        val lowVolume = FcgItem.FcgViewListItem(
            attributes = bodyTextWithIcon(textKey = R.string.troubleshooting_problem_low_volume),
            action = FcgAction.Navigate(nextScreen = lowVolumeScreen)
        )

        val whistlingScreen = WhistlingScreenFactory.buildScreen()
        val whistling = FcgItem.FcgViewListItem(
            attributes = bodyTextWithIcon(textKey = R.string.troubleshooting_problem_whistling),
            action = FcgAction.Navigate(nextScreen = whistlingScreen)
        )

        // The battery factory is shared with the low-volume screen above; the same instance
        // reaches both.
        val soundDistortedScreen = SoundDistortedScreenFactory.buildScreen(
            batteryIsNearlyExhaustedScreenFactory
        )
        val soundDistorted = FcgItem.FcgViewListItem(
            attributes = bodyTextWithIcon(
                textKey = R.string.troubleshooting_problem_sound_distorted
            ),
            action = FcgAction.Navigate(nextScreen = soundDistortedScreen)
        )

        // The order of this list is the order the rows are shown in; a new problem needs both a
        // row above and an entry here, or its screen is built but never displayed.
        val options = listOf(
            noSound,
            voicesTooLoud,
            voicesTooSoft,
            voiceMuffled,
            voiceBarrel,
            voiceSharp,
            ownVoiceClosed,
            lowVolume,
            whistling,
            soundDistorted
        )

        // The screen body is always exactly two items: the header text and one list holding all
        // ten rows.
        return listOf(header, FcgItem.FcgViewList(items = options))
    }
}
