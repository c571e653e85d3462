package com.dornevia.android.patientapp

import android.content.Intent
import android.content.res.Configuration
import android.view.View
import android.view.ViewConfiguration
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.dornevia.android.pa.ui.fcg.GuideContent
import com.dornevia.android.pa.ui.home.HomeActivity
import com.dornevia.android.pa.ui.more.MoreTab
import com.dornevia.android.pa.ui.more.MoreTab.openFromMore
import com.dornevia.android.pa.ui.more.MoreTab.screen
import com.dornevia.android.patientapp.AppScreens.destination
import com.dornevia.android.patientapp.AppScreens.navHostChildren
import com.dornevia.android.sdk.awaitSdk
import com.dornevia.magnify.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The texts the user reads stand out from what is behind them (at least 4.5:1), in the dark appearance the app starts in and in the light one. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ReadableTextTest {

    @Test
    fun homesHelpItsOverlayAndTheReminderTimeAreReadableInTheDarkAndAfterChoosingLight() {
        val dark = AppScreens.demoHome()
        val unreadable = unreadable(dark)
        dark.openFromMore(R.string.general_appearance)
        Thread.sleep(ViewConfiguration.getJumpTapTimeout() + 100L)
        MoreTab.tapRow(dark.screen().requireView().findViewById(R.id.recyclerView), AppScreens.app.getString(R.string.theme_light))
        // Home as the app shows it again in the chosen appearance (Robolectric leaves the recreated screen unlaid).
        val light = AppScreens.start(HomeActivity::class.java, Intent(AppScreens.app, HomeActivity::class.java)).also { AppScreens.idle() }
        assertEquals(Configuration.UI_MODE_NIGHT_NO, light.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
        assertEquals(emptyList<String>(), unreadable + unreadable(light))
    }

    @Test
    fun homesSheetsTheSurveySheetDeveloperOptionsAndSoundSensesLearnMoreAreReadableInTheDark() {
        val home = AppScreens.startHome().get().also { AppScreens.idle() }
        // Home's sheets, of the survey sheet's kind: a saved program's "save as" sheet and its program menu.
        val raiseVolume = {
            // seconds after the last change, as a user's tap is: the hearing aids' answers to the save have come
            Thread.sleep(1000)
            AppScreens.idle()
            AppScreens.touch(home.findViewById(R.id.volumeHigh))
            assertTrue(awaitSdk { home.findViewById<View>(R.id.saveButton).isShown })
        }
        raiseVolume()
        AppScreens.touch(home.findViewById(R.id.saveButton))
        AppScreens.saveProgram(home, "Garden")
        raiseVolume()
        val found = listOf(R.id.saveButton, R.id.more).flatMap { button ->
            AppScreens.touch(home.findViewById(button))
            AppScreens.sheetList({ home.navHostChildren() })
            val sheet = home.navHostChildren().findFragmentByTag("bottomSheet") as DialogFragment
            Contrast.low(*Contrast.shown(sheet.requireDialog().window!!.decorView)).also {
                sheet.requireDialog().onBackPressed()
                AppScreens.idle()
            }
        }.toMutableList()

        // Developer options' labels, the address field and, with mock data on, the pickers' titles and numbers.
        val options = home.openFromMore(R.string.developer_options_title).requireView()
        val mock = options.findViewById<View>(R.id.fixMeMockData)
        MoreTab.scrollToAndTouch(mock.findViewById(R.id.enableLoggingAnalytics))
        val pickers = listOf(R.id.minimumPicker, R.id.maximumPicker).map { mock.findViewById<View>(it) }
        found += Contrast.low(options.findViewById(R.id.ip_address_text), options.findViewById(R.id.previewFeedback),
            options.findViewById<View>(R.id.analyticsDataView).findViewById(R.id.enableLoggingAnalytics), mock.findViewById(R.id.enableLoggingAnalytics),
            *pickers.flatMap { listOf<TextView>(it.findViewById(R.id.title), it.findViewById(R.id.number)) }.toTypedArray())

        // The survey sheet, as developer options' "show survey invitation" opens it.
        MoreTab.scrollToAndTouch(options.findViewById(R.id.requestResetButton))
        val sheet = home.screen().parentFragmentManager.findFragmentByTag("survey_bottom_sheet_tag") as DialogFragment
        val shown = sheet.requireDialog().window!!.decorView
        found += Contrast.low(*Contrast.shown(shown))
        AppScreens.touch(sheet.requireView().findViewById(com.dornevia.ui.catalog.R.id.negativeButton))
        home.onBackPressedDispatcher.onBackPressed()
        AppScreens.idle()

        // Sound sense's "Learn more" and its title.
        AppScreens.touch(home.findViewById(R.id.ssl_navigation))
        AppScreens.idle()
        AppScreens.touch(home.findViewById(R.id.sslLearnMore))
        AppScreens.idle()
        val learnMore = home.supportFragmentManager.findFragmentByTag("dialog") as DialogFragment
        found += Contrast.low(Contrast.showing(learnMore.requireView(), AppScreens.app.getString(R.string.button_learn_more)))
        assertEquals(emptyList<String>(), found)
    }

    /** Home's Help and its overlay's title, My guide's reminder time (off): those that do not stand out. */
    private fun unreadable(home: HomeActivity): List<String> {
        val texts = mutableListOf<TextView>()
        AppScreens.touch(home.findViewById(R.id.home_navigation))
        texts += home.findViewById<TextView>(R.id.homeHelp)
        AppScreens.touch(home.findViewById(R.id.homeHelp))
        val help = home.navHostChildren().findFragmentByTag("helpOverlay") as DialogFragment
        texts += Contrast.shown(help.requireDialog().window!!.decorView, R.id.helpTitle)
        val found = Contrast.low(*texts.toTypedArray()).toMutableList()
        help.requireDialog().onBackPressed()

        AppScreens.touch(home.findViewById(R.id.fcg_navigation))
        assertTrue(awaitSdk(10) { home.destination() == R.id.fcgMainFragment && home.findViewById<RecyclerView>(R.id.fcgCardsView)?.getChildAt(0) != null })
        val cards = home.findViewById<RecyclerView>(R.id.fcgCardsView)
        val position = GuideContent.cards().indexOfFirst { it.id == R.id.fcg_notifications }
        cards.scrollToPosition(position)
        AppScreens.idle()
        AppScreens.touch(cards.findViewHolderForAdapterPosition(position)!!.itemView)
        assertTrue(awaitSdk(10) { home.destination() == R.id.notifications_fragment })
        found += Contrast.low(home.findViewById(R.id.timePickerLabel))
        home.onBackPressedDispatcher.onBackPressed()
        AppScreens.idle()
        return found
    }
}
