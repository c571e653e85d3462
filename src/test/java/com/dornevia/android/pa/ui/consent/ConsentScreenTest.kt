/*
 * Drives the consent pages end to end, through the connection screen on demo hearing aids, against
 * a local ConsentServerStandIn whose address the app is pointed at before each test. The @Before
 * step prepares Bluetooth, permissions, network and onboarding flags; connect() then follows the
 * connection screen to whatever it starts, and tap() clicks a button and waits for the pager to
 * reach the expected page. Each test checks the same answer in three places: on the server per
 * consent type, in the app's stored AcceptanceStatus, and in the screen started next.
 */
package com.dornevia.android.pa.ui.consent

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import androidx.test.core.app.ApplicationProvider
import com.dornevia.android.pa.di.module.NetworkModule
import com.dornevia.android.pa.sharing.ConsentServerStandIn
import com.dornevia.android.pa.sharing.model.AcceptanceStatus
import com.dornevia.android.pa.ui.about.legal.LegalDocumentDialog
import com.dornevia.android.pa.ui.connection.ConnectionActivity
import com.dornevia.android.pa.ui.home.HomeActivity
import com.dornevia.android.patientapp.AppScreens
import com.dornevia.android.patientapp.Contrast
import com.dornevia.ui.catalog.components.dialog.AlertDialogFragment
import com.dornevia.android.patientapp.DorneviaApp
import com.dornevia.android.sdk.awaitSdk
import com.dornevia.android.sdk.fitting.store.PreferencesSettingsStore
import com.dornevia.magnify.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The consent screen, reached as the connection screen starts it, against the consent server's stand-in. */
@RunWith(RobolectricTestRunner::class)
class ConsentScreenTest {

    private val app = ApplicationProvider.getApplicationContext<DorneviaApp>()
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh server, which stop()
     * closes afterwards.
     */
    private val server = ConsentServerStandIn()
    /**
     * A getter, so the consent interactor is looked up from the app component on each access
     * rather than once when the instance is built.
     */
    private val consent get() = app.appComponent.consentInteractor()
    /**
     * Read only after connect() has put the demo hearing aids in place, because the id comes from
     * the first device.
     */
    private val userId get() = app.appComponent.interactor().getUserIdOfFirstDevice().id

    @Before
    fun pointTheAppAtTheStandIn() {
        // commit() writes synchronously, so the address is stored before any screen is built.
        PreferencesSettingsStore.getCommonPreferences(app).edit().putString(NetworkModule.BASE_URL_KEY, server.baseUrl).commit()
        // Bluetooth on and location and Bluetooth permissions held, so the connection screen meets
        // none of those as missing.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        val network = app.getSystemService(ConnectivityManager::class.java)
        // A network with internet capability; the offline test later clears it after connecting.
        shadowOf(network).setNetworkCapabilities(network.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        // Onboarding and the terms of use are marked as done, so connect() starts from a user who
        // has passed both.
        app.appComponent.appPreferences().apply { isOnboardingShown = true; isTermsOfUseAccepted = true }
    }

    @After
    fun stop() = server.close()

    /** Connects the (demo) hearing aids; returns the screen the connection screen starts, started. */
    private fun connect(): Activity {
        // setup() runs the activity through create, start and resume.
        val connection = Robolectric.buildActivity(ConnectionActivity::class.java).setup().get()
        // The first test calls connect() twice, and on the second call demo mode is already on, so
        // it is not enabled again.
        if (!app.appComponent.interactor().isDemoMode) app.appComponent.interactor().enableDemoMode()
        // Polls the started intents until one targets this app's package. The sequence ends at the
        // first null, so if no such start was recorded, first() throws NoSuchElementException.
        val next = generateSequence { AppScreens.started(connection) }.first { it.component?.packageName == app.packageName }
        // The started class is built with the same intent, so it sees the extras the connection
        // screen put in it.
        return Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<out Activity>, next).setup().get()
    }

    /**
     * Works only on a FragmentActivity; the dialogs here are looked up under the tag "dialog".
     */
    private fun Activity.dialog() = (this as FragmentActivity).supportFragmentManager.findFragmentByTag("dialog")

    private val Activity.pager get() = findViewById<ViewPager2>(R.id.viewPagerConsent)

    /** Taps [button] on the page shown now and waits for the page after it. */
    private fun Activity.tap(button: Int, page: Int? = null) {
        // The click is made only once the button is attached to the window; an assertion fails if
        // it never gets there.
        assertTrue(awaitSdk { findViewById<View>(button)?.isAttachedToWindow == true })
        findViewById<View>(button).performClick()
        // Pages are counted from zero: letsGo moves the pager from 0 to 1.
        if (page != null) assertTrue(awaitSdk { pager.currentItem == page })
    }

    @Test
    fun aFirstStartShowsThePagesAndSharingAcceptedThereIsStoredOnTheServerLeadsHomeAndTheNextStartGoesHome() {
        val screen = connect()
        assertTrue(screen is ConsentActivity)
        // its title stands out from the dark screen
        assertEquals(emptyList<String>(), Contrast.low(Contrast.showing(screen.findViewById(R.id.toolbar), app.getString(R.string.consent_title))))
        // The policy, the sharing question and the review; no care professional is known to the server.
        assertTrue(awaitSdk { screen.pager.adapter?.itemCount == 3 })
        // No page is given, so the pager is not awaited; the next line checks that the legal
        // dialog opened instead.
        screen.tap(R.id.privacyPolicy)
        assertTrue(awaitSdk { screen.dialog() is LegalDocumentDialog })
        screen.tap(R.id.letsGo, page = 1)
        screen.tap(R.id.acceptShareData, page = 2)
        screen.tap(R.id.gotIt)

        assertEquals(HomeActivity::class.java.name, AppScreens.startedScreen(screen))
        // The server keeps answers per user and consent type, as the strings "Agreed" or
        // "Declined".
        assertEquals("Agreed", server.consent(userId, "manufacturer"))
        assertEquals(AcceptanceStatus.AGREED, consent.getDorneviaConsentStatus())
        // Once consent has been answered, connecting again leads straight home.
        assertTrue(connect() is HomeActivity)
    }

    @Test
    fun decliningSharingAndAnsweringTheCareProfessionalsPageStoresBothAnswers() {
        connect()
        // The server now knows the user's care professional; the app fetches the answers again.
        server.client(userId).hcpAvailable = true
        // Syncing again picks up hcpAvailable, which adds a fourth page (4 instead of 3).
        runBlocking { consent.syncConsent() }
        // Built directly, since the user is already connected from the call above.
        val screen = Robolectric.buildActivity(ConsentActivity::class.java).setup().get()
        assertTrue(awaitSdk { screen.pager.adapter?.itemCount == 4 })
        screen.tap(R.id.letsGo, page = 1)
        screen.tap(R.id.declineShareData, page = 2)
        screen.tap(R.id.acceptHcpConsent, page = 3)
        screen.tap(R.id.gotIt)

        assertEquals(HomeActivity::class.java.name, AppScreens.startedScreen(screen))
        assertEquals("Declined", server.consent(userId, "manufacturer"))
        assertEquals("Agreed", server.consent(userId, "hcp"))
        assertEquals(AcceptanceStatus.DECLINED, consent.getDorneviaConsentStatus())
    }

    @Test
    fun withoutANetworkTheAnswersAreNotStoredTheErrorShowsAndItsButtonLeadsHome() {
        val screen = connect()
        val network = app.getSystemService(ConnectivityManager::class.java)
        // Null capabilities leave the active network without internet after the pages have been
        // reached.
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, null)
        assertTrue(awaitSdk { screen.pager.adapter?.itemCount == 3 })
        screen.tap(R.id.letsGo, page = 1)
        screen.tap(R.id.acceptShareData, page = 2)
        screen.tap(R.id.gotIt)

        assertTrue(awaitSdk { screen.dialog() is AlertDialogFragment })
        // Nothing reached the server, and the local status stays PENDING rather than the accepted
        // answer.
        assertNull(server.consent(userId, "manufacturer"))
        assertEquals(AcceptanceStatus.PENDING, consent.getDorneviaConsentStatus())
        (screen.dialog() as AlertDialogFragment).requireDialog().findViewById<View>(com.dornevia.ui.catalog.R.id.mainButton).performClick()
        assertEquals(HomeActivity::class.java.name, AppScreens.startedScreen(screen))
    }
}
