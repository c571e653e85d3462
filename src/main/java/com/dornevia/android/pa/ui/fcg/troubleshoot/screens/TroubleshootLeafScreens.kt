/*
 * Builds the leaf screens of the troubleshooting guide as FcgScreen values for the layout engine.
 * Every screen goes through leaf, which gives it the general troubleshooting title, tags it with a
 * HelpTopic, and lays out a heading followed by body paragraphs and any extra items. Some screens
 * add an equalizer button whose action applies a three-step finetuning, some add the SoundSense
 * section, and the distorted-sound screen links to the battery screen. Device state is read only
 * in BatteryIsNearlyExhaustedScreenFactoryImpl, at the moment its screen is built.
 */
package com.dornevia.android.pa.ui.fcg.troubleshoot.screens

import androidx.annotation.StringRes
import com.dornevia.android.pa.layoutengine.models.FcgAction
import com.dornevia.android.pa.layoutengine.models.FcgItem
import com.dornevia.android.pa.layoutengine.models.FcgScreen
import com.dornevia.android.pa.layoutengine.models.HelpTopic
import com.dornevia.android.pa.observable.DorneviaSdkInteractor
import com.dornevia.android.pa.ui.fcg.troubleshoot.bodyText
import com.dornevia.android.pa.ui.fcg.troubleshoot.h3Text
import com.dornevia.android.pa.ui.fcg.troubleshoot.h4Text
import com.dornevia.android.pa.ui.fcg.troubleshoot.raisedButton
import com.dornevia.android.sdk.connection2.BatteryStatus
import com.dornevia.magnify.R

/*
 * The leaves of the troubleshooting tree that the topic screens lead to: each names its problem
 * and tells what to do, in the plainest form the layout engine draws.
 */

/** A leaf: the heading, then one paragraph per text, under the general troubleshooting title. */
private fun leaf(topic: HelpTopic, @StringRes heading: Int, vararg texts: Int, extra: List<FcgItem> = emptyList()) =
    FcgScreen(
        title = R.string.troubleshooting_general,
        pageId = topic,
        screenItems = listOf<FcgItem>(FcgItem.FcgViewTextItem(h3Text(heading))) +
            texts.map { FcgItem.FcgViewTextItem(bodyText(it)) } + extra
    )

/** A button that applies [finetuning] (bass, middle, treble steps) to the hearing aids. */
private fun equalizerButton(@StringRes label: Int, finetuning: IntArray) =
    FcgItem.FcgViewButtonItem(attributes = raisedButton(label), action = FcgAction.ApplyFinetuning(finetuning))

/** Builds the screen for hearing aids whose battery is nearly exhausted. */
interface BatteryIsNearlyExhaustedScreenFactory {
    // Each call builds a new screen, and the result can differ between calls when the state it
    // reads has changed.
    fun buildScreen(): FcgScreen
}

/** Tells whether the battery of either hearing aid is low now, then how to charge or change it. */
class BatteryIsNearlyExhaustedScreenFactoryImpl(
    private val interactor: DorneviaSdkInteractor
) : BatteryIsNearlyExhaustedScreenFactory {
    override fun buildScreen(): FcgScreen {
        // One low side is enough. For example, left LOW with right at any value picks the low-now
        // paragraph, and the ok-now paragraph is shown only when neither side is LOW or CRITICAL.
        val low = listOf(interactor.getLeftBatteryStatus(), interactor.getRightBatteryStatus())
            .any { it == BatteryStatus.LOW || it == BatteryStatus.CRITICAL }
        // The paragraph about the current battery state comes first and the general battery advice
        // second, so this screen has two body paragraphs in either case.
        return leaf(
            HelpTopic.BATTERY_NEARLY_EXHAUSTED, R.string.troubleshooting_suggestion_low_battery,
            if (low) R.string.troubleshooting_solution_battery_low_now else R.string.troubleshooting_solution_battery_ok_now,
            R.string.troubleshooting_solution_battery
        )
    }
}

/** The closing section of the voice screens: letting SoundSense learn the user's sound. */
class SslSectionFactory {
    /**
     * Returns a new list on each call; the voice screens append it after their own items.
     */
    fun buildSections(): List<FcgItem> = listOf(
        FcgItem.FcgViewTextItem(h4Text(R.string.troubleshooting_solution_ssl_title)),
        FcgItem.FcgViewTextItem(bodyText(R.string.troubleshooting_solution_ssl_text))
    )
}

object SslContract {
    /**
     * Builds a plain leaf: one heading and one solution paragraph, with no extra items.
     */
    fun build() = leaf(HelpTopic.EAR_BLOCKED_EARWAX, R.string.troubleshooting_suggestion_ear_wax, R.string.troubleshooting_solution_ear_wax)
}

object EarpieceWaxScreenFactory {
    fun buildScreen() = leaf(HelpTopic.EARPIECE_BLOCKED_EARWAX, R.string.troubleshooting_suggestion_earpiece_wax, R.string.troubleshooting_solution_earpiece_wax)
}

object EarpiecePlacementScreenFactory {
    fun buildScreen() = leaf(HelpTopic.EARPIECE_NOT_CORRECTLY_PLACED, R.string.troubleshooting_suggestion_earpiece_placement, R.string.troubleshooting_solution_earpiece_placement)
}

object LowVolumeSuggestionScreenFactory {
    /**
     * isSpecialModel changes only the first paragraph, choosing between the model-specific button
     * instruction and the general one. The in-app volume paragraph follows in both cases.
     */
    fun buildScreen(isSpecialModel: Boolean) = leaf(
        HelpTopic.VOLUME_TURNED_DOWN, R.string.troubleshooting_suggestion_low_volume,
        if (isSpecialModel) R.string.instruction_adjust_volume_button_consinbat_text else R.string.instruction_adjust_volume_button_text1,
        R.string.instruction_adjust_volume_app_text
    )
}

object MoreGainScreenFactory {
    /**
     * Special models get no button. Other models get a preset that raises bass, middle and treble
     * by one step each: (1, 1, 1).
     */
    fun buildScreen(isSpecialModel: Boolean) = leaf(
        HelpTopic.HA_VOLUME_TOO_LOW, R.string.troubleshooting_suggestion_more_gain,
        R.string.troubleshooting_solution_more_gain,
        extra = if (isSpecialModel) emptyList() else listOf(equalizerButton(R.string.equalizer_preset1, intArrayOf(1, 1, 1)))
    )
}

object NoSoundScreenFactory {
    fun buildScreen() = leaf(HelpTopic.NO_SOUND_HA, R.string.troubleshooting_problem_no_sound, R.string.troubleshooting_solution_no_sound)
}

object WhistlingScreenFactory {
    fun buildScreen() = leaf(HelpTopic.HA_WHISTLING, R.string.troubleshooting_problem_whistling, R.string.troubleshooting_solution_whistling)
}

object SoundDistortedScreenFactory {
    /**
     * The battery screen is built now, when this screen is built, and not when its row is tapped.
     * The low-battery text therefore shows the battery state at the time this screen was built.
     */
    fun buildScreen(batteryIsNearlyExhaustedScreenFactory: BatteryIsNearlyExhaustedScreenFactory) = leaf(
        HelpTopic.SOUND_DISTORTED, R.string.troubleshooting_problem_sound_distorted, R.string.troubleshooting_solution_sound_distorted,
        extra = listOf(FcgItem.FcgViewListItem(
            com.dornevia.android.pa.ui.fcg.troubleshoot.bodyTextWithIcon(R.string.troubleshooting_suggestion_low_battery),
            FcgAction.Navigate(batteryIsNearlyExhaustedScreenFactory.buildScreen())
        ))
    )
}

object VoiceMuffledScreenFactory {
    /**
     * The preset (0, 0, 2) raises only treble, by two steps. The SoundSense section follows the
     * button.
     */
    fun buildScreen(sslSectionFactory: SslSectionFactory) = leaf(
        HelpTopic.VOICE_UNCLEAR_MUFFLED, R.string.troubleshooting_problem_voice_muffled, R.string.troubleshooting_solution_voice_muffled,
        extra = listOf(equalizerButton(R.string.equalizer_preset2, intArrayOf(0, 0, 2))) + sslSectionFactory.buildSections()
    )
}

object VoiceBarrelScreenFactory {
    /**
     * The preset (-2, 0, 0) lowers only bass, by two steps.
     */
    fun buildScreen(sslSectionFactory: SslSectionFactory) = leaf(
        HelpTopic.OWN_VOICE_BOOMY_ECHO, R.string.troubleshooting_problem_voice_barrel, R.string.troubleshooting_solution_voice_barrel,
        extra = listOf(equalizerButton(R.string.equalizer_preset4, intArrayOf(-2, 0, 0))) + sslSectionFactory.buildSections()
    )
}

object VoiceSharpScreenFactory {
    /**
     * The preset (0, 0, -2) lowers only treble, by two steps.
     */
    fun buildScreen(sslSectionFactory: SslSectionFactory) = leaf(
        HelpTopic.OWN_VOICE_TOO_SHARP, R.string.troubleshooting_problem_voice_sharp, R.string.troubleshooting_solution_voice_sharp,
        extra = listOf(equalizerButton(R.string.equalizer_preset3, intArrayOf(0, 0, -2))) + sslSectionFactory.buildSections()
    )
}

object OwnVoiceClosedScreenFactory {
    /**
     * Unlike the other voice screens, this one has no equalizer button, only the SoundSense
     * section after the solution paragraph.
     */
    fun buildScreen(sslSectionFactory: SslSectionFactory) = leaf(
        HelpTopic.OWN_VOICE_STUFFED_UP_OR_CLOSED, R.string.troubleshooting_problem_own_voice_closed, R.string.troubleshooting_solution_own_voice_closed,
        extra = sslSectionFactory.buildSections()
    )
}

object PlaceHaScreen {
    @JvmStatic
    fun build() = leaf(HelpTopic.UNABLE_TO_PLACE_HA_CORRECTLY, R.string.troubleshooting_problem_place_HA, R.string.troubleshooting_solution_place_HA)
}

object IrritationScreen {
    @JvmStatic
    fun build() = leaf(HelpTopic.HA_CAUSES_IRRITATION_PAIN, R.string.troubleshooting_problem_irritation, R.string.troubleshooting_solution_irritation)
}
