package com.dornevia.android.patientapp

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import androidx.core.view.forEach
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.dornevia.android.pa.di.module.NetworkModule
import com.dornevia.android.pa.sharing.ConsentServerStandIn
import com.dornevia.android.pa.ui.consent.ConsentActivity
import com.dornevia.android.patientapp.AppScreens.destination
import com.dornevia.android.patientapp.AppScreens.navHostChildren
import com.dornevia.android.sdk.awaitSdk
import com.dornevia.android.sdk.connection2.BinauralConnectionState
import com.dornevia.android.sdk.connection2.ConnectionState
import com.dornevia.android.pa.ui.connection.ConnectionActivity
import com.dornevia.android.pa.ui.home.HomeActivity
import com.dornevia.android.pa.ui.inapppairing.success.SuccessPairingActivity
import com.dornevia.android.pa.ui.splash.SplashActivity
import com.dornevia.android.sdk.fitting.store.PreferencesSettingsStore
import com.dornevia.magnify.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The app from its first start, started as Android starts it, through to each tab of home. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    private val app = ApplicationProvider.getApplicationContext<DorneviaApp>()
    private val server = ConsentServerStandIn()

    private fun <T : Activity> start(type: Class<T>) = AppScreens.start(type)

    private fun Activity.started() = AppScreens.started(this)

    private fun Activity.startedScreen() = AppScreens.startedScreen(this)

    @After
    fun stopTheServer() = server.close()

    /** The screens started so far, to close as Android closes them when the user leaves the app. */
    private val screens = mutableListOf<ActivityController<out Activity>>()

    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).also { screens += it }.setup().get()

    /** Starts the next screen of this app that [this] starts, from the intent it starts it with. */
    private fun Activity.next(): Activity {
        val intent = generateSequence { started() }.first { it.component?.packageName == app.packageName }
        @Suppress("UNCHECKED_CAST")
        return open(Class.forName(intent.component!!.className) as Class<out Activity>, intent)
    }

    /** The user leaves the app: its screens are paused, stopped and destroyed, the last first. */
    private fun leaveTheApp() {
        screens.asReversed().forEach { it.pause().stop().destroy() }
        screens.clear()
    }

    /** Both of the user's own (emulated) hearing aids are connected and ready. */
    private fun bothConnected() = app.dorneviaSdk.deviceService.let { sdk ->
        sdk.model == BinauralConnectionState.TWO_OF_TWO && sdk.settings == ConnectionState.CONNECTED_AND_INITIALIZED
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun theWholeAppFromTheFirstStartThroughTermsTheUsersHearingAidsAndThePrimerToEachTabThenConsentOnTheNextStart() {
        // Fresh preferences; the consent server's stand-in on this machine, reached over a network.
        PreferencesSettingsStore.getCommonPreferences(app).edit().putString(NetworkModule.BASE_URL_KEY, server.baseUrl).commit()
        val network = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(network).setNetworkCapabilities(network.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })

        // The first start shows the terms; accepting them leads to the connection screen.
        val splash = open(SplashActivity::class.java)
        assertTrue(awaitSdk { splash.destination() == R.id.termsOfUseFragment })
        AppScreens.touch(splash.findViewById(R.id.acceptButton))
        val connection = splash.next() as ConnectionActivity

        // The connection screen connects the user's own (emulated) hearing aids; the first connection
        // leads to the location primer, which asks for the location permission and then shows the
        // pairing success, and home shows the hearing aids' programs.
        assertTrue(awaitSdk { connection.destination() == R.id.locationPrimerFragment })
        assertTrue(bothConnected())
        AppScreens.touch(connection.findViewById(R.id.allowButton))
        assertTrue(awaitSdk(10) { shadowOf(connection).lastRequestedPermission != null })
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(connection).lastRequestedPermission.requestedPermissions.single())
        // the dialog pauses the screen; its answer comes before the screen resumes
        AppScreens.answerPermission(screens.last())
        val success = connection.next() as SuccessPairingActivity
        AppScreens.touch(success.findViewById(R.id.doneButton))
        val home = success.next() as HomeActivity
        val programs = home.findViewById<RecyclerView>(R.id.programSelector)
        assertTrue(awaitSdk { (programs.adapter?.itemCount ?: 0) > 1 })

        // Each tab of the bottom navigation (res/menu/home_bottom_navigation) opens its graph's start
        // screen, with the bar shown.
        assertEquals(R.id.homeFragment, home.destination())
        val bar = home.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.navigationView)
        // each tab shows its title, so the four are told apart before a tap
        fun View.shows(text: CharSequence): Boolean = this is android.widget.TextView && isShown && alpha > 0f && this.text == text ||
            this is android.view.ViewGroup && (0 until childCount).any { getChildAt(it).shows(text) }
        bar.menu.forEach { assertTrue("${it.title}", bar.findViewById<View>(it.itemId).shows(it.title!!)) }
        listOf(
            R.id.ssl_navigation to R.id.sslFragment,
            R.id.fcg_navigation to R.id.fcgMainFragment,
            R.id.more_navigation to R.id.moreFragment,
            R.id.home_navigation to R.id.homeFragment,
        ).forEach { (tab, screen) ->
            assertTrue(app.resources.getResourceEntryName(tab), bar.findViewById<View>(tab).isShown)
            bar.findViewById<View>(tab).performClick()
            ShadowLooper.idleMainLooper()
            assertTrue(awaitSdk(10) { home.destination() == screen })
            assertTrue(bar.isShown)
        }

        // The next start remembers the terms and starts on the connection screen, which connects the
        // hearing aids again before it moves on: to the consent screen while no consent is given; its
        // pages store the answer on the server and lead home.
        leaveTheApp()
        val again = open(SplashActivity::class.java).next() as ConnectionActivity
        var route: Intent? = null
        assertTrue(awaitSdk { route = again.started()?.takeIf { it.component?.packageName == app.packageName }; route != null })
        assertEquals(ConsentActivity::class.java.name, route!!.component!!.className)
        assertTrue(bothConnected())
        val consent = open(ConsentActivity::class.java, route)
        val pager = consent.findViewById<ViewPager2>(R.id.viewPagerConsent)
        assertTrue(awaitSdk { pager.adapter?.itemCount == 3 })
        listOf(R.id.letsGo to 1, R.id.acceptShareData to 2, R.id.gotIt to null).forEach { (button, page) ->
            assertTrue(awaitSdk { consent.findViewById<View>(button)?.isAttachedToWindow == true })
            consent.findViewById<View>(button).performClick()
            if (page != null) assertTrue(awaitSdk { pager.currentItem == page })
        }
        assertEquals(HomeActivity::class.java.name, consent.startedScreen())
        assertEquals("Agreed", server.consent(app.appComponent.interactor().getUserIdOfFirstDevice().id, "manufacturer"))
    }

    /** The phone's Bluetooth switched [on] or off; the SDK's emulated phone hears it by its own broadcast. */
    private fun bluetooth(on: Boolean) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on)
        checkNotNull(app.dorneviaSdk.deviceService)
        app.sendBroadcast(Intent("com.dornevia.android.sdk.device.ACTION_BLE_ADAPTER_ENABLED").putExtra("com.dornevia.android.sdk.device.EXTRA_BLE_ADAPTER_ENABLED", on))
        if (on) app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON))
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun withBluetoothOffTheConnectionScreenAsksToEnableItAndConnectsNothingUntilItIsOn() {
        bluetooth(false)
        val splash = start(SplashActivity::class.java)
        assertTrue(awaitSdk { splash.destination() == R.id.termsOfUseFragment })
        AppScreens.touch(splash.findViewById(R.id.acceptButton))
        val screen = AppScreens.nextController(splash)
        val connection = screen.get() as ConnectionActivity
        // The prompt to turn Bluetooth on, cancelled: the screen asks again in its dialog.
        AppScreens.answerPrompt(screen, BluetoothAdapter.ACTION_REQUEST_ENABLE, Activity.RESULT_CANCELED)
        val dialog = connection.navHostChildren().findFragmentByTag("enableBluetooth") as DialogFragment
        // Meanwhile, with the phone's Bluetooth off, no hearing aid connects and the screen stays.
        assertFalse(awaitSdk(20) { connection.destination() != R.id.connectionFragment })
        assertEquals(BinauralConnectionState.DISCONNECTED, app.dorneviaSdk.deviceService.model)
        // Its OK asks again; allowed, Bluetooth comes on and the hearing aids connect.
        AppScreens.touch(dialog.requireDialog().findViewById(R.id.mainButton))
        AppScreens.answerPrompt(screen, BluetoothAdapter.ACTION_REQUEST_ENABLE, Activity.RESULT_OK) { bluetooth(true) }
        assertTrue(awaitSdk { connection.destination() == R.id.locationPrimerFragment })
    }
}
