/*
 * Drives the More tab of home under Robolectric: each test starts home, opens one row with
 * openFromMore, then checks a view, a dialog found by its tag, or the activity home started. Most
 * tests use MoreTab.startHome, but the last uses AppScreens.startHome. Its dialogs sit in the nav
 * host's child fragment manager, which the private dialog helper searches. The other dialogs sit
 * under the activity's own fragment manager with the tag "dialog". After a tap, idle() runs before
 * the result is read.
 */
package com.dornevia.android.pa.ui.more

import android.view.View
import android.view.ViewConfiguration
import android.webkit.WebView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.dornevia.android.pa.config.FirmwareConfigSupplier
import com.dornevia.android.pa.ui.connection.ConnectionActivity
import com.dornevia.android.pa.ui.home.HomeActivity
import com.dornevia.android.pa.ui.inapppairing.InAppPairingActivity
import com.dornevia.android.pa.ui.more.MoreTab.navHost
import com.dornevia.android.patientapp.AppScreens.idle
import com.dornevia.android.pa.ui.more.MoreTab.screen
import com.dornevia.android.pa.ui.videoguide.VideoPreviewFragment
import com.dornevia.android.patientapp.AppScreens
import com.dornevia.android.pa.ui.more.MoreTab.openFromMore
import com.dornevia.android.pa.ui.more.MoreTab.texts
import com.dornevia.magnify.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The More tab of the home screen, on the demo hearing aids, used as a person uses it. */
@RunWith(RobolectricTestRunner::class)
class MoreTest {

    @Test
    fun aboutShowsTheAppVersionAndTheHearingAidFirmware() {
        // openFromMore returns the fragment the row opened, so requireView gives its whole view
        // for texts to collect.
        val about = MoreTab.startHome().get().openFromMore(R.string.general_about)
        val shown = texts(about.requireView())
        // The collected texts are the failure message, so a miss prints everything the screen
        // showed.
        assertTrue(shown.toString(), shown.contains("1.3.40 (160)"))
        assertTrue(shown.toString(), shown.contains(FirmwareConfigSupplier.get().version.versionString))
    }

    @Test
    fun aLegalDocumentOpensFromAbout() {
        val home = MoreTab.startHome().get()
        home.openFromMore(R.string.general_about).requireView().findViewById<View>(R.id.privacyNotice).performClick()
        // The dialog is looked up only after idle(), once the click's fragment work has run.
        idle()
        val dialog = home.supportFragmentManager.findFragmentByTag("dialog") as DialogFragment
        // Robolectric's WebView shadow keeps the last loadDataWithBaseURL call, so the page's HTML
        // can be read without rendering it.
        val page = shadowOf(dialog.requireView().findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL
        assertTrue(page.data, page.data.contains("Privacy notice"))
    }

    @Test
    fun theFaqOpensAnAnswer() {
        val faq = MoreTab.startHome().get().openFromMore(R.string.general_faq)
        val list = faq.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val answer = "Yes: open the connection menu and choose Enter demo mode."
        // The answer is absent before the tap, so the later assert shows that the tap itself
        // revealed it.
        assertFalse(texts(list).contains(answer))
        MoreTab.tapRow(list, "Can I try the app without hearing aids?")
        assertTrue(texts(list).toString(), texts(list).contains(answer))
    }

    @Test
    fun aVideoGuideOpensItsPreview() {
        val home = MoreTab.startHome().get()
        val list = home.openFromMore(R.string.general_videoguides).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        AppScreens.tap(list, list.getChildAt(0))
        idle()
        assertTrue(home.screen() is VideoPreviewFragment)
    }

    @Test
    fun exitDemoReturnsToTheConnectionScreen() {
        val home = MoreTab.startHome().get()
        home.openFromMore(R.string.demo_mode_exit_short)
        val dialog = home.supportFragmentManager.findFragmentByTag("dialog") as DialogFragment
        dialog.requireDialog().findViewById<View>(R.id.mainButton).performClick()
        // Only the started activity's class name is compared; ConnectionActivity is not built.
        assertEquals(ConnectionActivity::class.java.name, AppScreens.startedScreen(home))
    }

    @Test
    fun onTheUsersOwnHearingAidsBluetoothAndPairAskFirstAndPairOpensTheNewPairing() {
        val home = AppScreens.startHome().get()
        home.openFromMore(R.string.bt_more_menu)
        // The bluetoothOff dialog is answered with its secondary button, which must leave the More
        // list ready for the next row.
        AppScreens.touch(dialog(home, "bluetoothOff").findViewById(R.id.secondaryButton))
        // a user's pause before the next row: the list takes no tap sooner after the last (in real time)
        Thread.sleep(ViewConfiguration.getJumpTapTimeout().toLong())
        home.openFromMore(R.string.new_pairing_general)
        AppScreens.touch(dialog(home, "newPairing").findViewById(R.id.mainButton))
        assertEquals(InAppPairingActivity::class.java.name, AppScreens.startedScreen(home))
    }

    /**
     * The cast throws if no fragment holds the tag, and requireDialog throws if that fragment has
     * no dialog.
     */
    private fun dialog(home: HomeActivity, tag: String) =
        (home.navHost().childFragmentManager.findFragmentByTag(tag) as DialogFragment).requireDialog()
}
