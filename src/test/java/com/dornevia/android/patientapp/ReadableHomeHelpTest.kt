package com.dornevia.android.patientapp

import android.content.Intent
import android.content.res.Configuration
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

/** Home's help, its overlay and the guide's reminder time stand out from what is behind them (at least 4.5:1), in the dark appearance the app starts in and after choosing light; a class of its own, as the demo mode it starts in stays with the process. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ReadableHomeHelpTest {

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
