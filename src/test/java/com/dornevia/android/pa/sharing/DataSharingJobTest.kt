/*
 * Runs DataSharingTask from the app graph against a ConsentServerStandIn server and inspects what
 * it uploaded. Setup points the base URL at the server, reports a network with internet, connects
 * both demo hearing aids and agrees to both consent types. Tests seed the collection database in
 * order. startCollecting lets a first run write the "initial" event, and collectUsedProgram adds
 * an unsent row. share then runs the task again and waits for the manufacturer upload, whose
 * anonymous and personal files the assertions read.
 */
package com.dornevia.android.pa.sharing

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import com.dornevia.android.pa.datacollection.database.DataCollectionDatabase
import com.dornevia.android.pa.datacollection.database.DataCollectionRow
import com.dornevia.android.pa.di.module.NetworkModule
import com.dornevia.android.pa.sharing.model.AcceptanceStatus
import com.dornevia.android.pa.sharing.model.DorneviaDatasharingType
import com.dornevia.android.pa.sharing.model.HcpDatasharingType
import com.dornevia.android.pa.ui.connection.ConnectionActivity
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

/** The data-sharing upload (DataSharingTask, as home runs it) against the server's stand-in. */
@RunWith(RobolectricTestRunner::class)
class DataSharingJobTest {

    private val app = ApplicationProvider.getApplicationContext<DorneviaApp>()
    private val server = ConsentServerStandIn()
    private val consent get() = app.appComponent.consentInteractor()
    private val userId get() = app.appComponent.interactor().getUserIdOfFirstDevice().id

    @Before
    fun connectWithBothAnswersAgreed() {
        PreferencesSettingsStore.getCommonPreferences(app).edit().putString(NetworkModule.BASE_URL_KEY, server.baseUrl).commit()
        val network = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(network).setNetworkCapabilities(network.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        app.appComponent.appPreferences().apply { isOnboardingShown = true; isTermsOfUseAccepted = true }
        Robolectric.buildActivity(ConnectionActivity::class.java).setup()
        app.appComponent.interactor().enableDemoMode()
        // Both devices must be initialized before consents are sent, since userId and the task
        // read device data.
        assertTrue(awaitSdk { app.appComponent.interactor().initializedDevices.size == 2 })
        // Both types are agreed, so a run starts with sharing allowed under the user's id.
        runBlocking {
            consent.updateConsent(DorneviaDatasharingType("manufacturer"), AcceptanceStatus.AGREED)
            consent.updateConsent(HcpDatasharingType("hcp"), AcceptanceStatus.AGREED)
        }
    }

    @After
    fun stop() = server.close()

    /**
     * A getter, so every access opens the database through DataCollectionDatabase.create.
     */
    private val events get() = DataCollectionDatabase.create(app).eventDao()

    /** Runs the task as home does and waits until the stand-in holds the maker's bundle. */
    private fun share() {
        app.appComponent.dataSharingTask().run()
        // The wait's result is not asserted here; the callers' single fails if no manufacturer
        // upload arrived.
        awaitSdk(40) { server.uploads.any { it.type == "manufacturer" } }
    }

    /** A first run finds nothing to send and starts the period with the programs on the hearing aids. */
    private fun startCollecting() {
        app.appComponent.dataSharingTask().run()
        // The expected upload order ["initial", "used_program"] relies on this run writing
        // "initial" first.
        assertTrue(awaitSdk(40) { events.getAll().any { it.eventType == "initial" } })
    }

    /** An event as the collection stores it: a program the user switched to. */
    private fun collectUsedProgram() = events.insert(DataCollectionRow(
        eventType = "used_program",
        event = """{"program":{"key":3,"type":"standard"},"event_type":"used_program","app_name":"Magnify",""" +
            """"app_version":"1.3.40 (160)","price_point":"100","date":"2026-12-16T12:00:00.000Z","installation_id":"i","ha_family_id":1}""",
        request = "{}",
        sent = false
    ))

    /**
     * Maps each entry of file_anonymous.json to its event_type in upload order, such as
     * ["initial", "used_program"].
     */
    private fun events(upload: ConsentServerStandIn.Upload) =
        upload.bundle.getAsJsonArray("file_anonymous.json").map { it.asJsonObject.get("event_type").asString }

    @Test
    fun collectedEventsAreUploadedUnderTheUsersIdAndTheStandInHoldsThem() {
        startCollecting()
        collectUsedProgram()
        share()
        // single fails on zero or several manufacturer uploads, so a run must send exactly one
        // such bundle.
        val maker = server.uploads.single { it.type == "manufacturer" }
        assertEquals(userId, maker.clientId)
        assertEquals(listOf("initial", "used_program"), events(maker))
        assertTrue(maker.bundle.has("file_personal.json"))
    }

    @Test
    fun aMissingConsentAnswerDeclinesSharingAndTheEventsGoAnonymously() {
        startCollecting()
        collectUsedProgram()
        // The user took the answer back elsewhere: the server no longer has it.
        server.client(userId).consents["manufacturer"] = "Declined" to "1.0"
        share()
        assertTrue(awaitSdk { consent.getDorneviaConsentStatus() == AcceptanceStatus.DECLINED })
        val maker = server.uploads.single { it.type == "manufacturer" }
        assertTrue(maker.clientId.startsWith("anonymous"))
        assertNull(maker.bundle.get("file_personal.json"))
        assertEquals(listOf("initial", "used_program"), events(maker))
    }
}
