/*
 * Runs the in-app survey on home end to end. Each test first stores a SurveyServerStandIn's base
 * URL in the common preferences, enables Bluetooth, reports an internet-capable network, publishes
 * survey-1 for the app's package and backdates the last fetch. startHome then connects both sides
 * before creating HomeActivity, and the tests wait for the dialog tagged "surveyBottomSheet". The
 * server's recorded requests count fetches. Answers are read straight from the Room database file,
 * and the app's cache files in_app_feedback_request.json, in_app_feedback_survey.json and
 * in_app_feedback_error.txt are read as its log.
 */
package com.dornevia.android.pa.feedback

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.dornevia.android.pa.di.module.NetworkModule
import com.dornevia.android.pa.feedback.consent.ConsentResponse
import com.dornevia.android.pa.inappfeedback.database.InAppFeedbackDatabase
import com.dornevia.android.pa.ui.home.HomeActivity
import com.dornevia.android.pa.ui.more.MoreTab
import com.dornevia.android.pa.ui.more.MoreTab.navHost
import com.dornevia.android.pa.ui.more.MoreTab.openFromMore
import com.dornevia.android.patientapp.AppScreens
import com.dornevia.android.patientapp.DorneviaApp
import com.dornevia.android.sdk.awaitBothSidesConnected
import com.dornevia.android.sdk.awaitSdk
import com.dornevia.android.sdk.fitting.store.PreferencesSettingsStore
import com.dornevia.magnify.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.util.concurrent.TimeUnit

/** The in-app survey on home, on a phone's screen and the user's emulated hearing aids, against the survey server's stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SurveyJobTest {

    private val app = ApplicationProvider.getApplicationContext<DorneviaApp>()
    private var server = SurveyServerStandIn()
    /**
     * A getter, so each use fetches appPreferences from the app component again.
     */
    private val prefs get() = app.appComponent.appPreferences()

    @Before
    fun pointTheAppAtTheStandIn() {
        // commit() writes synchronously, so the URL is stored before any activity starts.
        PreferencesSettingsStore.getCommonPreferences(app).edit().putString(NetworkModule.BASE_URL_KEY, server.baseUrl).commit()
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val network = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(network).setNetworkCapabilities(network.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        // Published under the package name, the same id the app sends in its request (checked by
        // the first test).
        server.publish(app.packageName, "survey-1", "https://survey.example/1")
        intervalPassed()
    }

    @After
    fun stop() = server.close()

    /** The last survey was fetched eight days ago, past the regular interval of seven. */
    private fun intervalPassed() {
        // Eight days back is 8 × 86,400,000 = 691,200,000 ms before now.
        prefs.lastFetchedTime = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8)
    }

    /**
     * One controller per test: startHome runs setup() on it once, and backToHome drives the same
     * activity through further lifecycle steps, so backToHome needs startHome first.
     */
    private val home = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java))

    /** Home as the connection screen starts it for a user who has been through the first start. */
    private fun startHome(): HomeActivity {
        // The grants and onboarding flags come before the connection wait and the setup, so the
        // first created home is the regular one.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        prefs.apply { isOnboardingShown = true; isTermsOfUseAccepted = true }
        assertTrue(awaitBothSidesConnected(app.dorneviaSdk))
        return home.setup().get()
    }

    /** The user leaves home for the background and comes back to it. */
    private fun backToHome(): HomeActivity = home.pause().stop().restart().start().resume().get()

    /**
     * Null while the sheet is absent, since the cast is to a nullable DialogFragment.
     */
    private fun FragmentActivity.surveySheet() = navHost().childFragmentManager.findFragmentByTag("surveyBottomSheet") as DialogFragment?

    private fun FragmentActivity.awaitSurveySheet(): DialogFragment {
        // Waits for the sheet's view, not only for the fragment, so requireView() in callers
        // cannot fail.
        assertTrue(awaitSdk { surveySheet()?.view != null })
        return surveySheet()!!
    }

    /** The answer the app keeps for [id], read from its database file. */
    private fun storedAnswer(id: String): ConsentResponse? {
        // A second Room instance on the app's file, built with main-thread queries allowed because
        // the test runs on that thread; it is closed after each read.
        val db = Room.databaseBuilder(app, InAppFeedbackDatabase::class.java, "in_app_feedback.db").allowMainThreadQueries().build()
        return db.openHelper.readableDatabase.query("SELECT status FROM survey WHERE id = ?", arrayOf(id)).use {
            // The stored int is an ordinal (0 maps to the first ConsentResponse); no row yields
            // null.
            if (it.moveToFirst()) ConsentResponse.values()[it.getInt(0)] else null
        }.also { db.close() }
    }

    private fun answer(sheet: DialogFragment, buttonId: Int, expected: ConsentResponse) {
        AppScreens.touch(sheet.requireView().findViewById(buttonId))
        // Polls, because the answer is written asynchronously after the touch.
        assertTrue(awaitSdk { storedAnswer("survey-1") == expected })
    }

    private fun cacheFile(name: String) = File(app.cacheDir, name)

    @Test
    fun afterTheIntervalTheSurveyShowsAndOnceAcceptedItDoesNotComeBackBeforeTheNext() {
        val sheet = startHome().awaitSurveySheet()
        // The sheet invites with its title and text above the buttons.
        val shown = MoreTab.texts(sheet.requireView())
        assertTrue(shown.toString(), shown.containsAll(listOf(app.getString(R.string.survey_invitation_title), app.getString(R.string.survey_invitation_text))))
        assertEquals(app.packageName, server.requests.single().get("id").asString)
        // In this sheet the negativeButton records ACCEPTED.
        answer(sheet, com.dornevia.ui.catalog.R.id.negativeButton, ConsentResponse.ACCEPTED)

        val again = backToHome()
        // A predicate that is never true makes awaitSdk wait out its whole timeout, giving any
        // unwanted fetch or sheet time to appear.
        awaitSdk(10) { false }
        assertNull(again.surveySheet())
        // Still one request: within the interval, coming back to home does not fetch.
        assertEquals(1, server.requests.size)

        intervalPassed()
        val next = backToHome()
        // Past the interval the survey is fetched again, but as survey-1 is already answered no
        // sheet shows and the error log names it.
        assertTrue(awaitSdk { server.requests.size == 2 })
        awaitSdk(10) { false }
        assertNull(next.surveySheet())
        assertEquals("Survey: survey-1 already read.", cacheFile("in_app_feedback_error.txt").readText())
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun aNewUsersFirstSurveyCountsTheDaysSinceTheFirstStartAndGivingFeedbackOpensIt() {
        // The shared AppScreens.startHome, not this class's, so the first-start path runs and the
        // installation entry reports "0" days.
        val home = AppScreens.startHome().get()
        val sheet = home.awaitSurveySheet()
        val installation = server.requests.single().getAsJsonArray("environment").map { it.asJsonObject }.single { it.get("name").asString == "installationInfo" }
        assertEquals("0", installation.get("auxValue").asString)
        AppScreens.touch(sheet.requireView().findViewById(com.dornevia.ui.catalog.R.id.negativeButton))
        // Takes started activities until the first ACTION_VIEW; if none is found, first() throws.
        val survey = generateSequence { AppScreens.started(home) }.first { it.action == Intent.ACTION_VIEW }
        assertEquals("https://survey.example/1", survey.dataString)
        assertTrue(awaitSdk { storedAnswer("survey-1") == ConsentResponse.ACCEPTED })
    }

    @Test
    fun developerOptionsMoveTheSurveyCallsToTheirAddressAndASurveyFetchedAgainWhileItsSheetIsUpAddsNoSecondSheet() {
        // Fetched just now, so only the no-interval option can cause the fetch below.
        prefs.lastFetchedTime = System.currentTimeMillis()
        // use closes the second server even when an assertion fails.
        SurveyServerStandIn().use { other ->
            other.publish(app.packageName, "survey-1", "https://survey.example/1")
            val home = startHome()
            // The address and "no interval" (a survey on each start of home) set in developer options.
            val options = home.openFromMore(R.string.developer_options_title).requireView()
            options.findViewById<EditText>(R.id.ip_address_text).setText(other.baseUrl)
            MoreTab.scrollToAndTouch(options.findViewById(R.id.ip_address_change_btn))
            MoreTab.scrollToAndTouch(options.findViewById(R.id.noInterval))
            // Leaving developer options and tapping home's navigation returns to home, where the
            // fetch runs.
            home.onBackPressedDispatcher.onBackPressed()
            AppScreens.idle()
            AppScreens.touch(home.findViewById(R.id.home_navigation))
            home.awaitSurveySheet()
            assertEquals(1, other.requests.size)
            // The changed address takes every request; the server from setup gets none.
            assertTrue(server.requests.isEmpty())

            // Back to home from the background, the survey is fetched again while its sheet is still up.
            backToHome()
            assertTrue(awaitSdk { other.requests.size == 2 })
            AppScreens.idle()
            // Exactly one sheet fragment, although a second fetch returned the same survey.
            assertEquals(1, home.navHost().childFragmentManager.fragments.count { it.tag == "surveyBottomSheet" })
        }
    }

    @Test
    fun aDeclinedSurveyIsRecordedAsDeclinedAndOpensNothing() {
        val home = startHome()
        val sheet = home.awaitSurveySheet()
        answer(sheet, com.dornevia.ui.catalog.R.id.positiveButton, ConsentResponse.DECLINED)
        assertTrue(generateSequence { shadowOf(home).nextStartedActivity }.none { it.action == Intent.ACTION_VIEW })
        // The last fetch time was reset to within the last day.
        assertFalse(prefs.lastFetchedTime < System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1))
    }

    @Test
    fun theFeedbackLogKeepsTheRequestSentAndTheSurveyReceived() {
        startHome().awaitSurveySheet()
        // Parsed with the app's own Gson instance so the JsonObject compares equal to what the
        // server recorded.
        val sent = NetworkModule.GSON_INSTANCE.fromJson(cacheFile("in_app_feedback_request.json").readText(), com.google.gson.JsonObject::class.java)
        assertEquals(server.requests.single(), sent)
        assertEquals("appLanguage", sent.getAsJsonArray("environment").last().asJsonObject.get("name").asString)
        assertTrue(cacheFile("in_app_feedback_survey.json").readText().contains("\"id\":\"survey-1\""))
    }

    @Test
    fun withTheServerUnreachableTheErrorIsLoggedAndTheSurveyComesAtTheNextInterval() {
        // The port is saved before closing, so the new server binds the address still stored in
        // preferences.
        val port = java.net.URI(server.baseUrl).port
        server.close()
        val home = startHome()
        assertTrue(awaitSdk { cacheFile("in_app_feedback_error.txt").exists() })
        assertNull(home.surveySheet())
        // The request is logged even though it got no response.
        assertTrue(cacheFile("in_app_feedback_request.json").readText().contains(app.packageName))
        assertNull(storedAnswer("survey-1"))
        // A failed fetch still resets the last fetch time, so the survey waits for the next
        // interval.
        assertFalse(prefs.lastFetchedTime < System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1))

        server = SurveyServerStandIn(port).apply { publish(app.packageName, "survey-1", "https://survey.example/1") }
        // Without backdating again, coming back to home would not fetch.
        intervalPassed()
        backToHome().awaitSurveySheet()
        assertEquals(1, server.requests.size)
    }
}
