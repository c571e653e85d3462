package com.dornevia.android.pa.ui.fixme

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.dornevia.android.pa.di.module.NetworkModule
import com.dornevia.android.pa.fixme.FixMeServerStandIn
import com.dornevia.android.pa.ui.home.HomeActivity
import com.dornevia.android.pa.ui.save_program.SaveProgramActivity
import com.dornevia.android.pa.ui.ssl.SslActivity
import com.dornevia.android.patientapp.AppScreens
import com.dornevia.android.sdk.awaitBothSidesConnected
import com.dornevia.android.sdk.awaitSdk
import com.dornevia.android.sdk.fitting.store.PreferencesSettingsStore
import com.dornevia.magnify.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.util.concurrent.TimeUnit

/**
 * A sound-sense session started from home's sound-sense tab on the user's emulated hearing aids:
 * tags, the FixMe recommendations from the FixMe server's stand-in, trying them on the hearing aids
 * and saving one as a program.
 */
@RunWith(RobolectricTestRunner::class)
class FixMeSessionTest {

    private val app = AppScreens.app
    private var server = FixMeServerStandIn()
    private val hearingAids get() = app.dorneviaSdk.deviceService

    @Before
    fun pointTheAppAtTheStandIn() {
        PreferencesSettingsStore.getCommonPreferences(app).edit().putString(NetworkModule.BASE_URL_KEY, server.baseUrl).commit()
        val network = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(network).setNetworkCapabilities(network.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        app.appComponent.appPreferences().apply { isOnboardingShown = true; isTermsOfUseAccepted = true }
        assertTrue(awaitBothSidesConnected(app.dorneviaSdk))
    }

    @After
    fun stop() = server.close()

    private fun idle() = repeat(5) { ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS) }

    private lateinit var home: HomeActivity
    private lateinit var sessionIntent: Intent

    /** Home's sound-sense tab, its start button, and the session it starts. */
    private fun startSession(): SslActivity {
        home = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup().get()
        idle()
        home.findViewById<View>(R.id.navigationView).findViewById<View>(R.id.ssl_navigation).performClick()
        idle()
        home.findViewById<View>(R.id.sslStart).performClick()
        sessionIntent = AppScreens.started(home)!!
        return Robolectric.buildActivity(SslActivity::class.java, sessionIntent).setup().get().also { idle() }
    }

    /** The tag labelled [label] in [list], once shown; tags take no tap sooner than 550 ms after the last. */
    private fun SslActivity.tapTag(list: Int, label: Int) {
        val text = getString(label)
        var tag: View? = null
        assertTrue(awaitSdk(20) {
            val tags = findViewById<RecyclerView>(list)
            tag = (0 until tags.childCount).map { tags.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.label).text == text }
            tag != null && tags.alpha > 0f
        })
        Thread.sleep(600)
        tag!!.findViewById<View>(R.id.container).performClick()
        idle()
    }

    /** Chooses the restaurant and a conversation there, and waits for the recommendations. */
    private fun SslActivity.chooseTags(): RecyclerView {
        tapTag(R.id.environmentsList, R.string.ssl_tagging_restaurant)
        tapTag(R.id.actionList, R.string.ssl_tagging_conversation)
        findViewById<View>(R.id.next).performClick()
        assertTrue(awaitSdk(30) { findViewById<RecyclerView>(R.id.recyclerView)?.findViewHolderForAdapterPosition(0) != null })
        return findViewById(R.id.recyclerView)
    }

    private fun RecyclerView.tapRecommendation(position: Int) {
        AppScreens.tap(this, findViewHolderForAdapterPosition(position)!!.itemView)
        idle()
    }

    @Test
    fun theChosenTagsGiveTwoRecommendationsAndEachTunesTheHearingAids() {
        val list = startSession().chooseTags()

        assertEquals(2, list.adapter!!.itemCount)
        val selection = server.requests.single().getAsJsonObject("selection")
        assertEquals("restaurant", selection.get("environment").asString)
        assertEquals("conversation", selection.getAsJsonArray("activities").single().asString)
        // restaurant (-2, 1, 2) and conversation (-1, 2, 1), then the milder half of it
        list.tapRecommendation(0)
        assertTrue(awaitSdk(20) { hearingAids.events.values.contentEquals(intArrayOf(-3, 3, 3)) })
        list.tapRecommendation(1)
        assertTrue(awaitSdk(20) { hearingAids.events.values.contentEquals(intArrayOf(-1, 1, 1)) })
    }

    @Test
    fun aRecommendationSavedAsAProgramIsInTheProgramList() {
        val session = startSession()
        val list = session.chooseTags()
        list.tapRecommendation(0)
        val before = hearingAids.programs.map { it.programKey }

        session.findViewById<View>(R.id.saveAndExitButton).performClick()
        val saveIntent = AppScreens.started(session)!!
        assertEquals(SaveProgramActivity::class.java.name, saveIntent.component!!.className)
        val save = Robolectric.buildActivity(SaveProgramActivity::class.java, saveIntent).setup().get()
        idle()
        save.findViewById<EditText>(R.id.programName).setText("Bistro")
        save.findViewById<View>(R.id.next).performClick()
        assertTrue(awaitSdk(10) { save.findViewById<RecyclerView>(R.id.iconRecyclerView)?.findViewHolderForAdapterPosition(0) != null })
        val page = save.findViewById<RecyclerView>(R.id.iconRecyclerView).findViewHolderForAdapterPosition(0)!!.itemView as ViewGroup
        (page.getChildAt(0) as ViewGroup).getChildAt(2).performClick()
        save.findViewById<View>(R.id.saveButton).performClick()
        idle()

        // The saved program's result closes the session, whose result home's tab keeps as a program.
        shadowOf(session).receiveResult(saveIntent, shadowOf(save).resultCode, shadowOf(save).resultIntent)
        idle()
        assertTrue(session.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(session).resultCode)
        shadowOf(home).receiveResult(sessionIntent, shadowOf(session).resultCode, shadowOf(session).resultIntent)
        assertTrue(awaitSdk { hearingAids.programs.any { it.programKey !in before } })
        val program = hearingAids.programs.first { it.programKey !in before }
        assertTrue(program.isPersonalProgram)
        assertTrue(awaitSdk { app.appComponent.interactor().getProgramPreferences(program).name == "Bistro" })
    }

    @Test
    fun closingAfterTryingARecommendationAndDiscardingPutsTheFineTuningBackAndEndsTheSession() {
        val session = startSession()
        val before = hearingAids.events.values.copyOf()
        val list = session.chooseTags()
        list.tapRecommendation(0)
        assertTrue(awaitSdk(20) { hearingAids.events.values.contentEquals(intArrayOf(-3, 3, 3)) })

        session.onBackPressedDispatcher.onBackPressed()
        idle()
        val dialog = session.supportFragmentManager.fragments.first().childFragmentManager
            .findFragmentByTag(FixMeRecommendationsFragment.FIXME_DIALOG_TAG) as DialogFragment
        dialog.requireDialog().findViewById<View>(R.id.mainButton).performClick()
        idle()
        assertTrue(awaitSdk(20) { hearingAids.events.values.contentEquals(before) })
        assertTrue(session.isFinishing)
    }

    @Test
    fun withMockDataTheRecommendationsAreTheMockPages() {
        app.appComponent.fixMeMockDataSupplier().apply { enabled = true; range = 4 to 5 }
        val list = startSession().chooseTags()

        assertEquals(2, list.adapter!!.itemCount)
        assertEquals(4, server.requests.single().getAsJsonObject("mock").get("min").asInt)
        // page 5: (5 - 3, 3 - 5, 5 % 3)
        list.tapRecommendation(1)
        assertTrue(awaitSdk(20) { hearingAids.events.values.contentEquals(intArrayOf(2, -2, 2)) })
    }

    @Test
    fun goingBackWhileTheRecommendationsAreMadeShowsTheTagsAgain() {
        val session = startSession()
        session.tapTag(R.id.environmentsList, R.string.ssl_tagging_restaurant)
        session.tapTag(R.id.actionList, R.string.ssl_tagging_conversation)
        session.findViewById<View>(R.id.next).performClick()
        idle()
        session.onBackPressedDispatcher.onBackPressed()
        idle()
        // The tags screen is made again, with its tags.
        assertTrue(awaitSdk(20) { (session.findViewById<RecyclerView>(R.id.environmentsList)?.childCount ?: 0) > 0 })
    }

    @Test
    fun withTheServerUnreachableTheErrorShows() {
        server.close()
        val session = startSession()
        // The bundled tags stand in for the server's.
        session.tapTag(R.id.environmentsList, R.string.ssl_tagging_restaurant)
        session.tapTag(R.id.actionList, R.string.ssl_tagging_conversation)
        session.findViewById<View>(R.id.next).performClick()

        assertTrue(awaitSdk(30) { session.findViewById<View>(R.id.errorGroup)?.visibility == View.VISIBLE })
        assertEquals(app.getString(R.string.no_recommendations_found_title), session.findViewById<TextView>(R.id.errorTitle).text)
        assertEquals(0, session.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
    }

    @Test
    fun withoutInternetTheErrorOffersARetryThatLoadsTheRecommendationsOnceOnline() {
        val network = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, ShadowNetworkCapabilities.newInstance())
        val session = startSession()
        session.tapTag(R.id.environmentsList, R.string.ssl_tagging_restaurant)
        session.tapTag(R.id.actionList, R.string.ssl_tagging_conversation)
        session.findViewById<View>(R.id.next).performClick()
        assertTrue(awaitSdk(30) { session.findViewById<View>(R.id.errorButton)?.visibility == View.VISIBLE })
        assertEquals(app.getString(R.string.fixme_no_internet_title), session.findViewById<TextView>(R.id.errorTitle).text)

        shadowOf(network).setNetworkCapabilities(network.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        session.findViewById<View>(R.id.errorButton).performClick()
        assertTrue(awaitSdk(30) { session.findViewById<RecyclerView>(R.id.recyclerView)?.findViewHolderForAdapterPosition(0) != null })
        assertEquals(2, session.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        assertEquals(View.GONE, session.findViewById<View>(R.id.errorGroup).visibility)
    }
}
