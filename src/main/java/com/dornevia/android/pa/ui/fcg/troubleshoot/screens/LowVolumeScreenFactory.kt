/*
 * Builds the troubleshooting screen for low volume: a heading followed by a list of six suggestion
 * rows, each of which navigates to its own detail screen. The detail screens are constructed
 * eagerly while this screen is built, so one buildScreen call produces the whole subtree.
 * isSpecialModel is passed on unchanged to the suggestion and gain screens, and the battery
 * factory is used only for the battery row.
 */
package com.dornevia.android.pa.ui.fcg.troubleshoot.screens

import com.dornevia.android.pa.layoutengine.models.FcgItem
import com.dornevia.android.pa.layoutengine.models.FcgAction
import com.dornevia.android.pa.layoutengine.models.FcgScreen
import com.dornevia.android.pa.layoutengine.models.HelpTopic
import com.dornevia.android.pa.layoutengine.models.ViewAttributes
import com.dornevia.android.pa.ui.fcg.troubleshoot.bodyTextWithIcon
import com.dornevia.magnify.R

/**
 * Stateless object, so every call builds fresh items from its arguments alone.
 */
object LowVolumeScreenFactory {

    /**
     * Called from SoundQualityScreenFactory when it builds its low-volume row; the returned screen
     * carries the general troubleshooting title and is tagged with the not-loud-enough help topic.
     */
    fun buildScreen(
        isSpecialModel: Boolean,
        batteryIsNearlyExhaustedScreenFactory: BatteryIsNearlyExhaustedScreenFactory
    ): FcgScreen {
        return FcgScreen(
            title = R.string.troubleshooting_general,
            pageId = HelpTopic.HA_NOT_LOUD_ENOUGH,
            screenItems = buildSections(isSpecialModel, batteryIsNearlyExhaustedScreenFactory)
        )
    }

    /**
     * Returns exactly two items, the H3 header and one FcgViewList, with the rows in the order
     * written here. Every FcgAction.Navigate holds an already built FcgScreen, so each call to
     * this method runs all six target builders, among them
     * batteryIsNearlyExhaustedScreenFactory.buildScreen() once. Adding a suggestion means adding
     * another FcgViewListItem to the inner list.
     */
    private fun buildSections(
        isSpecialModel: Boolean,
        batteryIsNearlyExhaustedScreenFactory: BatteryIsNearlyExhaustedScreenFactory
    ) = listOf(
        // Header
        FcgItem.FcgViewTextItem(
            attributes = ViewAttributes(
                textKey = R.string.troubleshooting_problem_low_volume,
                styleRes = R.style.H3,
                textColorRes = R.color.fg_1
            )
        ),
        FcgItem.FcgViewList(
            items = listOf(
                // Low volume
                FcgItem.FcgViewListItem(
                    attributes = bodyTextWithIcon(
                        textKey = R.string.troubleshooting_suggestion_low_volume
                    ),
                    action = FcgAction.Navigate(
                        nextScreen = LowVolumeSuggestionScreenFactory.buildScreen(isSpecialModel)
                    )
                ),
                // Low battery
                FcgItem.FcgViewListItem(
                    attributes = bodyTextWithIcon(
                        textKey = R.string.troubleshooting_suggestion_low_battery
                    ),
                    action = FcgAction.Navigate(
                        nextScreen = batteryIsNearlyExhaustedScreenFactory.buildScreen()
                    )
                ),
                // Earpieces wax
                FcgItem.FcgViewListItem(
                    attributes = bodyTextWithIcon(
                        textKey = R.string.troubleshooting_suggestion_earpiece_wax
                    ),
                    action = FcgAction.Navigate(
                        nextScreen = EarpieceWaxScreenFactory.buildScreen()
                    )
                ),
                // Earwax
                FcgItem.FcgViewListItem(
                    attributes = bodyTextWithIcon(
                        textKey = R.string.troubleshooting_suggestion_ear_wax
                    ),
                    action = FcgAction.Navigate(
                        nextScreen = SslContract.build()
                    )
                ),
                // Earpiece placement
                FcgItem.FcgViewListItem(
                    attributes = bodyTextWithIcon(
                        textKey = R.string.troubleshooting_suggestion_earpiece_placement
                    ),
                    action = FcgAction.Navigate(
                        nextScreen = EarpiecePlacementScreenFactory.buildScreen()
                    )
                ),
                // More gain
                FcgItem.FcgViewListItem(
                    attributes = bodyTextWithIcon(
                        textKey = R.string.troubleshooting_suggestion_more_gain
                    ),
                    action = FcgAction.Navigate(
                        nextScreen = MoreGainScreenFactory.buildScreen(isSpecialModel)
                    )
                )
            )
        )
    )
}
