/*
 * Drives the consent interactor through the app's own dependency graph against a
 * ConsentServerStandIn server, whose base URL is stored in the common preferences before each
 * test. Setup also enables Bluetooth, grants location and Bluetooth permissions, reports a network
 * with internet and marks onboarding and terms as done, so the connection screen can connect to
 * the demo devices. Each test routes through the connection screen first, which makes the first
 * device's user id available. It then changes a consent through the interactor, the server or a
 * view model and checks that the local and server copies agree. The server is closed after each
 * test.
 */
package com.dornevia.android.pa.sharing

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.test.core.app.ApplicationProvider
import com.dornevia.android.pa.data.remote.interceptors.ApiException
import com.dornevia.android.pa.di.module.NetworkModule
import com.dornevia.android.pa.sharing.model.AcceptanceStatus
import com.dornevia.android.pa.sharing.model.DorneviaDatasharingType
import com.dornevia.android.pa.sharing.model.HcpDatasharingType
import com.dornevia.android.pa.ui.consent.ConsentActivity
import com.dornevia.android.pa.ui.connection.ConnectionActivity
import com.dornevia.android.pa.ui.consent.mydata.MyDataViewModel
import com.dornevia.android.pa.ui.home.HomeConsentViewModel
import com.dornevia.android.patientapp.DorneviaApp
import com.dornevia.android.sdk.awaitSdk
import com.dornevia.android.sdk.fitting.store.PreferencesSettingsStore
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

/** The consent jobs through the app as it is joined, against the consent server's stand-in. */
@RunWith(RobolectricTestRunner::class)
class ConsentJobTest {

    private val app = ApplicationProvider.getApplicationContext<DorneviaApp>()
    private val server = ConsentServerStandIn()
    /**
     * A getter, so the interactor is fetched from appComponent on every access.
     */
    private val consent get() = app.appComponent.consentInteractor()
    private val dornevia = DorneviaDatasharingType("manufacturer")
    private val hcp = HcpDatasharingType("hcp")

    @Before
    fun pointTheAppAtTheStandIn() {
        // commit writes synchronously, so the URL is stored before anything builds a network
        // client.
        PreferencesSettingsStore.getCommonPreferences(app).edit().putString(NetworkModule.BASE_URL_KEY, server.baseUrl).commit()
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        val network = app.getSystemService(ConnectivityManager::class.java)
        // The test without a network later replaces these capabilities with null.
        shadowOf(network).setNetworkCapabilities(network.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        app.appComponent.appPreferences().apply { isOnboardingShown = true; isTermsOfUseAccepted = true }
    }

    @After
    fun stop() = server.close()

    /** The screen the connection screen routes to once the hearing aids are connected. */
    private fun routeAfterConnecting(): String? {
        val connection = Robolectric.buildActivity(ConnectionActivity::class.java).setup().get()
        // Demo mode is switched on only once, because the first test routes through this function
        // twice.
        if (!app.appComponent.interactor().isDemoMode) app.appComponent.interactor().enableDemoMode()
        // Each element waits up to 30 rounds for a started activity and takes it. The first one in
        // this app's package wins, and others are skipped. If nothing starts, nextStartedActivity
        // gives null, which ends the sequence and makes the result null.
        return generateSequence {
            awaitSdk(30) { shadowOf(connection).peekNextStartedActivity() != null }
            shadowOf(connection).nextStartedActivity
        }.firstOrNull { it.component?.packageName == app.packageName }?.component?.className
    }

    /**
     * Read from the first connected device, so it is only valid after routeAfterConnecting.
     */
    private val userId get() = app.appComponent.interactor().getUserIdOfFirstDevice().id

    @Test
    fun aFirstConnectionWithConsentPendingRoutesToConsentAndOnceAcceptedTheNextStartGoesHome() {
        assertEquals(ConsentActivity::class.java.name, routeAfterConnecting())

        runBlocking { consent.updateConsent(dornevia, AcceptanceStatus.AGREED) }
        // The server keeps answers as strings per user and type, such as "Agreed" for
        // "manufacturer".
        assertEquals("Agreed", server.consent(userId, "manufacturer"))

        assertEquals(com.dornevia.android.pa.ui.home.HomeActivity::class.java.name, routeAfterConnecting())
    }

    @Test
    fun homeBringsInAConsentChangedOnTheServerAndTheTextVersionsItAsksFor() {
        routeAfterConnecting()
        runBlocking { consent.updateConsent(dornevia, AcceptanceStatus.AGREED) }
        // Each entry pairs a status with a text version; the "1.0" given to "hcp" is what
        // consentTextVersion must hold afterwards.
        server.client(userId).consents["manufacturer"] = "Declined" to ""
        server.client(userId).consents["hcp"] = "Agreed" to "1.0"

        // A fresh ViewModelStore makes the app's factory build a new, unshared view model.
        val home = ViewModelProvider(ViewModelStore(), app.appComponent.viewModelFactory())[HomeConsentViewModel::class.java]
        home.getConsentInfoIfNeeded()
        assertTrue(awaitSdk { consent.getHcpConsentStatus() == AcceptanceStatus.AGREED })
        assertEquals(AcceptanceStatus.DECLINED, consent.getDorneviaConsentStatus())
        assertEquals("1.0", app.appComponent.appPreferences().consentTextVersion)
    }

    @Test
    fun anAnswerTheServerReportsIsSubmittedByTheStatusWorker() {
        routeAfterConnecting()
        // The local status is asserted at once, while the server's copy is only awaited.
        consent.setDatasharingStatus(hcp, AcceptanceStatus.DECLINED)
        assertEquals(AcceptanceStatus.DECLINED, consent.getHcpConsentStatus())
        assertTrue(awaitSdk { server.consent(userId, "hcp") == "Declined" })
    }

    @Test
    fun myDataShowsTheStoredAnswerAndTurningSharingOnUpdatesTheServer() {
        routeAfterConnecting()
        runBlocking { consent.updateConsent(dornevia, AcceptanceStatus.DECLINED) }

        // Built after the answer was declined, so its initial state must already read DECLINED.
        val myData = ViewModelProvider(ViewModelStore(), app.appComponent.viewModelFactory())[MyDataViewModel::class.java]
        assertEquals(AcceptanceStatus.DECLINED, myData.dorneviaConsentState.value)
        myData.setDorneviaConsent(true)
        assertTrue(awaitSdk { server.consent(userId, "manufacturer") == "Agreed" })
        assertTrue(awaitSdk { consent.getDorneviaConsentStatus() == AcceptanceStatus.AGREED })
    }

    @Test
    fun withoutANetworkTheAnswerFailsAndNothingIsStored() {
        routeAfterConnecting()
        val network = app.getSystemService(ConnectivityManager::class.java)
        // Null capabilities mean no internet: updateConsent throws ApiException, the server stays
        // empty and the local status stays PENDING.
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, null)
        val failure = runCatching { runBlocking { consent.updateConsent(dornevia, AcceptanceStatus.AGREED) } }.exceptionOrNull()
        assertTrue(failure is ApiException)
        assertNull(server.consent(userId, "manufacturer"))
        assertEquals(AcceptanceStatus.PENDING, consent.getDorneviaConsentStatus())
    }
}
