package com.dornevia.android.patientapp

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.dornevia.android.pa.ui.base.AppClassNames
import com.dornevia.android.pa.ui.connection.ConnectionActivity
import com.dornevia.android.pa.ui.home.HomeActivity
import com.dornevia.android.sdk.awaitSdk
import com.dornevia.android.sdk.connection2.BinauralConnectionState
import com.dornevia.android.sdk.connection2.Side
import com.dornevia.magnify.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The home screen on the demo hearing aids, reached as the app reaches it. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {

    private val app = AppScreens.app

    private val sides = listOf(Side.LEFT, Side.RIGHT)

    /** The demo hearing aid of [side]: its state is what the app wrote to it. */
    private fun hearingAid(side: Side) = app.dorneviaSdk.demoMode.deviceConfigs.first { it.side == side }

    /**
     * Enters demo mode from the connection screen; once connected the app routes on to consent,
     * which is not in the build yet, so home is started with the intent its route gives.
     */
    private fun startHome(): HomeActivity {
        app.appComponent.appPreferences().isOnboardingShown = true
        val connection = AppScreens.start(ConnectionActivity::class.java)
        connection.findViewById<View>(R.id.moreOptions).performClick()
        AppScreens.tapItem(AppScreens.sheetList({ connection.navHostChildren() }), R.id.enter_demo_mode)
        assertEquals(AppClassNames.CONSENT_ACTIVITY, AppScreens.startedScreen(connection))
        assertTrue(awaitSdk { app.dorneviaSdk.deviceService.model == BinauralConnectionState.TWO_OF_TWO })
        return AppScreens.start(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).also { idle() }
    }

    private fun android.app.Activity.navHostChildren(): FragmentManager =
        (this as androidx.fragment.app.FragmentActivity).supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager

    private fun idle() = repeat(5) { ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS) }

    private fun HomeActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    private fun HomeActivity.dialog(tag: String) = navHostChildren().findFragmentByTag(tag) as DialogFragment?

    @Test
    fun theBatteryIconOpensTheConnectionStatusOfEachSide() {
        hearingAid(Side.LEFT).state.batteryLevel = 5
        val home = startHome()
        home.click(R.id.toolbarBatteryIcon)
        val status = home.dialog("connectionStatusDialog")!!
        val texts = texts(status.requireView())
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.general_left_ha)))
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.general_right_ha)))
        assertTrue(texts.toString(), texts.count { it == app.getString(R.string.general_conneted) } == 2)
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.battery_critical)))
    }

    @Test
    fun theHelpOverlayOpensAndCloses() {
        val home = startHome()
        home.click(R.id.homeHelp)
        val help = home.dialog("helpOverlay")
        assertNotNull(help)
        help!!.requireDialog().onBackPressed()
        idle()
        assertTrue(home.dialog("helpOverlay") == null)
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
