/*
 * Builds the top-level troubleshooting screen: a heading, a subtitle and a two-row list that leads
 * to the sound and physical-fit topics. Its arguments are only forwarded to
 * SoundQualityScreenFactory, and both topic screens are built before the list exists.
 */
package com.dornevia.android.pa.ui.fcg.troubleshoot.screens

import com.dornevia.android.pa.layoutengine.models.FcgAction
import com.dornevia.android.pa.layoutengine.models.FcgItem
import com.dornevia.android.pa.layoutengine.models.FcgScreen
import com.dornevia.android.pa.layoutengine.models.HelpTopic
import com.dornevia.android.pa.layoutengine.models.ViewAttributes
import com.dornevia.android.pa.ui.fcg.troubleshoot.bodyTextWithIcon
import com.dornevia.magnify.R

object TroubleshootTopicsFactory {

    /**
     * Called by TroubleshootScreenSupplier.get(); the page is tagged HOW_CAN_WE_HELP.
     */
    fun buildScreen(
        isSpecialModel: Boolean,
        troubleshootSSLSectionFactory: SslSectionFactory,
        batteryIsNearlyExhaustedScreenFactory: BatteryIsNearlyExhaustedScreenFactory
    ): FcgScreen {
        return FcgScreen(
            title = R.string.troubleshooting_general,
            pageId = HelpTopic.HOW_CAN_WE_HELP,
            screenItems = buildSections(
                isSpecialModel,
                troubleshootSSLSectionFactory,
                batteryIsNearlyExhaustedScreenFactory
            )
        )
    }


    /**
     * Unlike the section builders of the other factories here, this one is public, so callers can
     * reuse the items without the surrounding FcgScreen.
     */
    fun buildSections(
        isSpecialModel: Boolean,
        troubleshootSSLSectionFactory: SslSectionFactory,
        batteryIsNearlyExhaustedScreenFactory: BatteryIsNearlyExhaustedScreenFactory
    ): List<FcgItem> {
        val header = FcgItem.FcgViewTextItem(
            ViewAttributes(
                textKey = R.string.troubleshooting_topic_title,
                styleRes = R.style.H3,
                textColorRes = R.color.fg_1
            )
        )

        // The subtitle uses Body style and fg_2, against the header's H3 and fg_1.
        val description = FcgItem.FcgViewTextItem(
            ViewAttributes(
                textKey = R.string.troubleshooting_topic_subtitle,
                styleRes = R.style.Body,
                textColorRes = R.color.fg_2
            )
        )

        // This call recursively builds every sound problem screen beneath it before the row is
        // created.
        val soundScreen = SoundQualityScreenFactory.buildScreen(
            isSpecialModel = isSpecialModel,
            sslSectionFactory = troubleshootSSLSectionFactory,
            batteryIsNearlyExhaustedScreenFactory = batteryIsNearlyExhaustedScreenFactory
        )
        val soundTopic = FcgItem.FcgViewListItem(
            attributes = bodyTextWithIcon(
                textKey = R.string.troubleshooting_topic_sound,
                iconId = R.drawable.icon_volume_volume_up
            ),
            action = FcgAction.Navigate(nextScreen = soundScreen)
        )

        // The fit topic ignores all three arguments; PhysicalFitScreen.build() takes none.
        val fitScreen = PhysicalFitScreen.build()
        val fitTopic = FcgItem.FcgViewListItem(
            attributes = bodyTextWithIcon(
                textKey = R.string.troubleshooting_topic_fit,
                iconId = R.drawable.ic_hearing_aid_ric
            ),
            action = FcgAction.Navigate(nextScreen = fitScreen)
        )

        // Item order is header, subtitle, then the list with sound first and fit second.
        return listOf(
            header,
            description,
            FcgItem.FcgViewList(items = listOf(soundTopic, fitTopic))
        )
    }
}
