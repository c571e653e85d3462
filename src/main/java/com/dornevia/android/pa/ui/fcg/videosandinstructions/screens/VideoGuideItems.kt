/*
 * Builds the help list of video cards and volume instructions, choosing content by the connected
 * master device's model. Reading items picks boltItems or legacyItems; each builds a handling card
 * list, then appends the shared wax section and then the fit section. Volume cards navigate to
 * nested FcgScreens whose text lists all end with the indicator paragraphs from
 * indicatorInstructions. Both model flags are read once at construction, so a device change needs
 * a new instance. headerItem and bodyItem hold the styling used by every section.
 */
package com.dornevia.android.pa.ui.fcg.videosandinstructions.screens

import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import com.dornevia.android.pa.layoutengine.models.FcgAction
import com.dornevia.android.pa.layoutengine.models.FcgItem
import com.dornevia.android.pa.layoutengine.models.FcgScreen
import com.dornevia.android.pa.layoutengine.models.HelpTopic
import com.dornevia.android.pa.layoutengine.models.ViewAttributes
import com.dornevia.android.pa.observable.DorneviaSdkInteractor
import com.dornevia.android.pa.ui.fcg.troubleshoot.bodyText
import com.dornevia.android.pa.ui.fcg.troubleshoot.h3Text
import com.dornevia.android.pa.ui.fcg.troubleshoot.h4Text
import com.dornevia.android.pa.ui.videoguide.VideoPreview
import com.dornevia.android.sdk.hearigaids.data.models.HearingAidModel
import com.dornevia.android.sdk.util.getModelById
import com.dornevia.magnify.R

/**
 * Every read of items calls the builders again, so callers get new lists and new item objects each
 * time.
 */
class VideoGuideItems(dorneviaSdkInteractor: DorneviaSdkInteractor) : ItemsProvider {
    @DimenRes
    private val itemMarginRes: Int = R.dimen.fcg_item_margin
    /**
     * Resolved through getModelById from the master device's model code; true selects the Bolt
     * handling section and the Bolt wax video.
     */
    private val isBolt = getModelById(dorneviaSdkInteractor.masterDevice.modelCode) == HearingAidModel.BOLT

    // Device type 17 gets the battery-specific volume button instructions
    private val isSpecialModel =
        dorneviaSdkInteractor.masterDevice.modelCode == 17

    /**
     * Wax section is a header and a card list of two video cards; only the first card's video
     * depends on isBolt, and only the first card takes medium_margin instead of itemMarginRes.
     */
    private fun waxGuideItems(): List<FcgItem> {
        return listOf(
            headerItem(R.string.cleaning_general),
            FcgItem.FcgCardList(
                listOf(
                    bodyItem(
                        action = FcgAction.Video(
                            VideoPreview(
                                videoResId = if (isBolt) R.raw.bolt_wax else R.raw.ha_wax,
                                title = R.string.video_guide_change_wax_guard_title2
                            )
                        ),
                        textRes = R.string.video_guide_change_wax_guard_title1,
                        marginRes = R.dimen.medium_margin
                    ),
                    bodyItem(
                        action = FcgAction.Video(
                            VideoPreview(
                                videoResId = R.raw.change_earpiece,
                                title = R.string.video_guide_change_earpiece_title2
                            )
                        ),
                        textRes = R.string.video_guide_change_earpiece_title1
                    ),
                )
            ),
        )
    }

    /**
     * Nested screen opened from a Navigate card, with the helpfulness prompt and close button
     * turned off; its content is the app volume text followed by the shared indicator paragraphs.
     */
    private fun volumeAppScreen() =
        FcgScreen(
            R.string.videos_instructions_general,
            HelpTopic.ADJUST_VOLUME_UP_FROM_APP,
            screenItems = volumeAppInstructions(),
            enableWasItHelpful = false,
            enableCloseButton = false
        )

    /**
     * The spread operator turns the array from indicatorInstructions into separate list elements,
     * so they follow the indicator heading as single text items.
     */
    private fun volumeAppInstructions() =
        listOf(
            FcgItem.FcgViewTextItem(h3Text(R.string.instruction_adjust_volume_app_title)),
            FcgItem.FcgViewTextItem(bodyText(R.string.instruction_adjust_volume_app_text)),
            FcgItem.FcgViewTextItem(h4Text(R.string.instruction_adjust_volume_indicator_title)),
            *indicatorInstructions()
        )

    /**
     * The help topic stays the push-button one, and only the content switches: isSpecialModel
     * chooses the battery variant, any other model gets the three-step button text.
     */
    private fun volumeButtonScreen() =
        FcgScreen(
            R.string.videos_instructions_general,
            HelpTopic.ADJUST_VOLUME_UP_FROM_PUSH_BUTTON,
            screenItems = if (isSpecialModel) volumeBatteryInstructions() else volumeButtonInstructions(),
            enableWasItHelpful = false,
            enableCloseButton = false
        )

    private fun volumeButtonInstructions() =
        listOf(
            FcgItem.FcgViewTextItem(h3Text(R.string.instruction_adjust_volume_button_title)),
            FcgItem.FcgViewTextItem(bodyText(R.string.instruction_adjust_volume_button_text1)),
            FcgItem.FcgViewTextItem(bodyText(R.string.instruction_adjust_volume_button_text2)),
            FcgItem.FcgViewTextItem(bodyText(R.string.instruction_adjust_volume_button_text3)),
            FcgItem.FcgViewTextItem(h4Text(R.string.instruction_adjust_volume_indicator_title)),
            *indicatorInstructions()
        )

    /**
     * Unlike the other two volume lists, this one puts indicator text1 under the heading before
     * the shared indicator paragraphs.
     */
    private fun volumeBatteryInstructions() =
        listOf(
            FcgItem.FcgViewTextItem(h3Text(R.string.instruction_adjust_volume_button_consinbat_title)),
            FcgItem.FcgViewTextItem(bodyText(R.string.instruction_adjust_volume_button_consinbat_text)),
            FcgItem.FcgViewTextItem(h4Text(R.string.instruction_adjust_volume_indicator_title)),
            FcgItem.FcgViewTextItem(bodyText(R.string.instruction_adjust_volume_indicator_text1)),
            *indicatorInstructions()
        )

    /**
     * Returns a MutableList because apply appends the wax and fit sections to it, giving the order
     * handling, wax, fit.
     */
    private fun legacyItems(): MutableList<FcgItem> {
        return mutableListOf(
            headerItem(R.string.handling_general, marginRes = 0),
            FcgItem.FcgCardList(
                listOf(
                    bodyItem(
                        action = FcgAction.Video(
                            VideoPreview(
                                videoResId = R.raw.ha_on_off,
                                title = R.string.video_guide_turn_on_HA_battery_title2
                            )
                        ),
                        textRes = R.string.video_guide_turn_on_HA_battery_title1,
                        marginRes = R.dimen.medium_margin
                    ),
                    bodyItem(
                        action = FcgAction.Video(
                            VideoPreview(
                                videoResId = R.raw.ha_battery_change,
                                title = R.string.video_guide_change_battery_title2
                            )
                        ),
                        textRes = R.string.video_guide_change_battery_title1
                    ),
                    bodyItem(
                        action = FcgAction.Navigate(volumeAppScreen()),
                        textRes = R.string.instruction_adjust_volume_app_title
                    ),
                    bodyItem(
                        action = FcgAction.Navigate(volumeButtonScreen()),
                        textRes = if (isSpecialModel) R.string.instruction_adjust_volume_button_consinbat_title else R.string.instruction_adjust_volume_button_title
                    )
                )
            )
        ).apply {
            // Appended after the handling card list; swapping these two calls would change the
            // order of the sections on screen.
            addAll(waxGuideItems())
            addAll(fitItems())
        }
    }

    /**
     * Bolt handling section: charger and button power videos, a charging video, then the same two
     * volume screens; the wax and fit sections are appended in the same order as in legacyItems.
     */
    private fun boltItems(): List<FcgItem> {
        return mutableListOf(
            headerItem(R.string.handling_general, marginRes = 0),
            FcgItem.FcgCardList(
                listOf(
                    bodyItem(
                        action = FcgAction.Video(
                            VideoPreview(
                                videoResId = R.raw.bolt_turn_on_off_charger,
                                title = R.string.video_guide_turn_on_HA_charger_title2
                            )
                        ),
                        textRes = R.string.video_guide_turn_on_HA_charger_title1,
                        marginRes = R.dimen.medium_margin
                    ),
                    bodyItem(
                        action = FcgAction.Video(
                            VideoPreview(
                                videoResId = R.raw.bolt_turn_on_off_button,
                                title = R.string.video_guide_turn_on_HA_button_title2
                            )
                        ),
                        textRes = R.string.video_guide_turn_on_HA_button_title1
                    ),
                    bodyItem(
                        action = FcgAction.Video(
                            VideoPreview(
                                videoResId = if (isBolt) R.raw.bolt_charge else R.raw.ha_battery_change,
                                title = R.string.video_guide_charge_battery_title2
                            )
                        ),
                        textRes = R.string.video_guide_charge_battery_title1
                    ),
                    bodyItem(
                        action = FcgAction.Navigate(volumeAppScreen()),
                        textRes = R.string.instruction_adjust_volume_app_title
                    ),
                    bodyItem(
                        action = FcgAction.Navigate(volumeButtonScreen()),
                        textRes = R.string.instruction_adjust_volume_button_title
                    )
                )
            )
        ).apply {
            addAll(waxGuideItems())
            addAll(fitItems())
        }
    }

    /**
     * Returns an Array rather than a List so callers can spread it into listOf; each call makes
     * new items.
     */
    private fun indicatorInstructions() =
        arrayOf(
            FcgItem.FcgViewTextItem(bodyText(R.string.instruction_adjust_volume_indicator_text2)),
            FcgItem.FcgViewTextItem(bodyText(R.string.instruction_adjust_volume_indicator_text3)),
            FcgItem.FcgViewTextItem(
                bodyText(R.string.instruction_adjust_volume_indicator_text4)
                    .copy(spacingTop = R.dimen.big_margin)
            )
        )

    /**
     * Fit section, the same for both models: a header with the default header margin, then the
     * placement and left/right videos, the first card again taking medium_margin.
     */
    private fun fitItems(): List<FcgItem> = listOf(
        headerItem(R.string.fit_general),
        FcgItem.FcgCardList(
            listOf(
                bodyItem(
                    action = FcgAction.Video(
                        VideoPreview(
                            videoResId = R.raw.hearing_aid_placement,
                            title = R.string.video_guide_hearing_aid_placement_title2
                        )
                    ),
                    textRes = R.string.video_guide_hearing_aid_placement_title1,
                    marginRes = R.dimen.medium_margin
                ),
                bodyItem(
                    action = FcgAction.Video(
                        VideoPreview(
                            videoResId = R.raw.identify_left_or_right,
                            title = R.string.video_guide_identify_right_left_title2
                        )
                    ),
                    textRes = R.string.video_guide_identify_right_left_title1
                ),
            )
        )
    )

    /**
     * A getter rather than a stored list, so the branch on isBolt and all list building run again
     * on each access.
     */
    override val items: List<FcgItem> get() = if (isBolt) boltItems() else legacyItems()

    /**
     * Section header in H4 style with fg_1 text colour; marginRes goes straight into spacingTop
     * and defaults to the shadow header margin.
     */
    private fun headerItem(
        @StringRes titleRes: Int,
        @DimenRes marginRes: Int = R.dimen.fcg_videos_instructions_shadow_header_margin,
    ) = FcgItem.FcgViewTextItem(
        attributes = ViewAttributes(
            textKey = titleRes,
            styleRes = R.style.H4,
            spacingTop = marginRes,
            textColorRes = R.color.fg_1
        ),
    )

    /**
     * Tappable card carrying a text label and its action, with styleRes 0 and spacing that
     * defaults to itemMarginRes; each card list passes medium_margin only for its first card.
     */
    private fun bodyItem(
        action: FcgAction,
        @StringRes textRes: Int,
        @DimenRes marginRes: Int = itemMarginRes
    ) = FcgItem.FcgCard(
        attributes = ViewAttributes(
            textKey = textRes,
            styleRes = 0,
            spacingTop = marginRes,
        ),
        action = action,
    )
}
