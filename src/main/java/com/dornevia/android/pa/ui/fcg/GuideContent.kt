package com.dornevia.android.pa.ui.fcg

import androidx.annotation.StringRes
import com.dornevia.android.pa.layoutengine.models.FcgItem
import com.dornevia.android.pa.layoutengine.models.FcgScreen
import com.dornevia.android.pa.layoutengine.models.HelpTopic
import com.dornevia.android.pa.layoutengine.models.ViewAttributes
import com.dornevia.android.pa.ui.fcg.model.Article
import com.dornevia.android.pa.ui.fcg.model.FcgCard
import com.dornevia.android.pa.ui.fcg.model.FcgCourseData
import com.dornevia.android.pa.ui.fcg.troubleshoot.bodyText
import com.dornevia.android.pa.ui.fcg.troubleshoot.h3Text
import com.dornevia.android.pa.ui.fcg.troubleshoot.styledTextWithDrawable
import com.dornevia.magnify.R
import common.content.video.model.VideoGuide

/**
 * What My guide shows: its cards, the courses of each category (one course of one article of two
 * pages each, the last page asking whether it helped) and the video guides of the More tab.
 */
object GuideContent {

    /** The cards in the order they are shown; their ids name what each opens. */
    @JvmStatic
    fun cards(): List<FcgCard> = listOf(
        FcgCard(R.id.fcg_notifications, R.string.notifications_general, R.drawable.ic_notification),
        FcgCard(R.id.fcg_troubleshooting, R.string.troubleshooting_general, R.drawable.icon_settings),
        FcgCard(R.id.fcg_courses, R.string.courses_general, R.drawable.ic_c_guide),
        FcgCard(R.id.fcg_videos_and_instructions, R.string.videos_instructions_general, R.drawable.icon_play)
    )

    @JvmStatic
    fun newToHearingAids() = listOf(course(HelpTopic.ARTICLE_HEARING_WITH_HA, R.string.courses_first_days_title, R.string.courses_first_days_caption,
        R.string.courses_first_days_page1, R.string.courses_first_days_page2))

    @JvmStatic
    fun dailyLife() = listOf(course(HelpTopic.ARTICLE_CLEANING_MAINTENANCE, R.string.courses_daily_care_title, R.string.courses_daily_care_caption,
        R.string.courses_daily_care_page1, R.string.courses_daily_care_page2))

    @JvmStatic
    fun soundAndHearing() = listOf(course(HelpTopic.ARTICLE_SOUND_HEARING_BASICS, R.string.courses_how_we_hear_title, R.string.courses_how_we_hear_caption,
        R.string.courses_how_we_hear_page1, R.string.courses_how_we_hear_page2))

    @JvmStatic
    fun hearingLoss() = listOf(course(HelpTopic.ARTICLE_SENSORINEURAL_HEARING_LOSS, R.string.courses_hearing_loss_title, R.string.courses_hearing_loss_caption,
        R.string.courses_hearing_loss_page1, R.string.courses_hearing_loss_page2))

    /** One course whose single article on [topic], titled like the course, has [pages] as its pages. */
    private fun course(topic: HelpTopic, @StringRes title: Int, @StringRes caption: Int, vararg pages: Int): FcgCourseData {
        val screens = pages.mapIndexed { index, text ->
            val items = mutableListOf<FcgItem>(
                FcgItem.FcgViewTextItem(h3Text(title)),
                FcgItem.FcgViewImageItem(styledTextWithDrawable()),
                FcgItem.FcgViewTextItem(bodyText(text))
            )
            if (index == pages.lastIndex) {
                items += FcgItem.FcgPlainItem(ViewAttributes(textKey = R.string.feedback_was_it_helpful, styleRes = R.style.Body))
            }
            FcgScreen(title, topic, items, enableWasItHelpful = false)
        }
        return FcgCourseData(title, R.drawable.fcg_dummy_article_image, R.drawable.fcg_dummy_article_image, caption,
            R.string.courses_one_article, listOf(Article(title, screens)))
    }

    /** The video guides of each hearing-aid model, by model code (one byte): the same guides for every model. */
    @JvmStatic
    fun videoGuides(): Map<Int, List<VideoGuide>> {
        val guides = listOf(
            VideoGuide("hearing_aid_placement", R.raw.hearing_aid_placement, R.string.video_guide_hearing_aid_placement_title1,
                R.string.video_guide_hearing_aid_placement_title2),
            VideoGuide("change_earpiece", R.raw.change_earpiece, R.string.video_guide_change_earpiece_title1,
                R.string.video_guide_change_earpiece_title2)
        )
        return (-128..255).associateWith { guides }
    }
}
