package com.dornevia.android.patientapp

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.dornevia.android.pa.ui.more.MoreTab
import com.dornevia.android.pa.ui.more.MoreTab.openFromMore
import com.dornevia.android.pa.ui.more.MoreTab.screen
import com.dornevia.android.patientapp.AppScreens.navHostChildren
import com.dornevia.android.sdk.awaitSdk
import com.dornevia.magnify.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The texts the user reads stand out from what is behind them (at least 4.5:1), in the dark appearance the app starts in (the light one: [ReadableHomeHelpTest]). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ReadableTextTest {

    @Test
    fun homesSheetsTheSurveySheetDeveloperOptionsAndSoundSensesLearnMoreAreReadableInTheDark() {
        val home = AppScreens.startHome().get().also { AppScreens.idle() }
        // Home's sheets, of the survey sheet's kind: a saved program's "save as" sheet and its program menu.
        val raiseVolume = { personal: Boolean ->
            // seconds after the last change, as a user's tap is
            Thread.sleep(1000)
            AppScreens.idle()
            AppScreens.touch(home.findViewById(R.id.volumeHigh))
            // Save shows on the program the hearing aids report (a cold run's late report of the program before
            // puts it back for a few seconds)
            assertTrue(awaitSdk { home.findViewById<View>(R.id.saveButton).isShown &&
                AppScreens.app.appComponent.interactor().selectedProgram.isPersonalProgram == personal })
        }
        raiseVolume(false)
        AppScreens.touch(home.findViewById(R.id.saveButton))
        AppScreens.saveProgram(home, "Garden")
        raiseVolume(true)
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
}
