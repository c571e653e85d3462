package com.dornevia.android.pa.ui.fixme

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import android.graphics.drawable.GradientDrawable
import com.dornevia.android.patientapp.AppScreens
import com.dornevia.android.patientapp.AppScreens.idle
import com.dornevia.android.sdk.awaitSdk
import com.dornevia.magnify.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * A sound-sense session started from home's sound-sense tab on the user's emulated hearing aids:
 * tags, the FixMe recommendations from the FixMe server's stand-in, trying them on the hearing aids
 * and saving one as a program.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class FixMeSessionTest {

    private val app = AppScreens.app
    private lateinit var user: SoundSenseSession
    /**
     * A getter, so it always follows the current test's session helper.
     */
    private val server get() = user.server
    private val hearingAids get() = app.dorneviaSdk.deviceService

    @Before
    fun homeOnTheUsersHearingAids() {
        user = SoundSenseSession()
    }

    /**
     * Some tests close the server themselves first; this closes it again at the end.
     */
    @After
    fun stop() = server.close()

    private fun RecyclerView.tapRecommendation(position: Int) {
        // The item must already be laid out at that position, or findViewHolderForAdapterPosition
        // returns null and !! throws.
        AppScreens.tap(this, findViewHolderForAdapterPosition(position)!!.itemView)
        idle()
    }

    @Test
    fun theChosenTagsGiveTwoRecommendationsReadableOnTheirCardsAndEachTunesTheHearingAids() {
        val list = user.recommendations(user.start())

        assertEquals(2, list.adapter!!.itemCount)
        // single() also asserts that exactly one recommendation request reached the server.
        val selection = server.requests.single().getAsJsonObject("selection")
        assertEquals("restaurant", selection.get("environment").asString)
        assertEquals("conversation", selection.getAsJsonArray("activities").single().asString)
        // restaurant (-2, 1, 2) and conversation (-1, 2, 1), then the milder half of it
        list.tapRecommendation(0)
        // awaitSdk(20) gives the write to the hearing aids a longer wait than the default.
        assertTrue(awaitSdk(20) { hearingAids.events.values.contentEquals(intArrayOf(-3, 3, 3)) })
        list.tapRecommendation(1)
        assertTrue(awaitSdk(20) { hearingAids.events.values.contentEquals(intArrayOf(-1, 1, 1)) })

        // each card's title stands out from the card, chosen or not (the app's default appearance is dark)
        (0..1).forEach {
            // The cards are read after both taps, so card 1 is the chosen one and card 0 is not.
            val card = list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<View>(R.id.cardView)
            val title = card.findViewById<TextView>(R.id.title)
            // The card's fill colour is read from its GradientDrawable, which must have a colour
            // set, or !! throws.
            val background = (card.background as GradientDrawable).color!!.defaultColor
            // The title's failure message names the card, and 4.5 is the minimum contrast ratio
            // between text and fill.
            assertTrue("${title.text}", ColorUtils.calculateContrast(title.currentTextColor, background) >= 4.5)
        }
    }

    @Test
    fun anActivityTappedWhileTheActivitiesFadeInIsChosen() {
        val session = user.start()
        // The tag is touched, not just clicked, so it goes through the list's touch handling as a
        // finger would.
        AppScreens.touch(user.tag(session, R.id.environmentsList, R.string.ssl_tagging_restaurant))
        // about a second after the environment, the activities still fading in
        val conversation = user.tag(session, R.id.actionList, R.string.ssl_tagging_conversation)
        AppScreens.touch(conversation)
        // Ten steps of 100 ms move the main looper on by one second, past the activities' fade-in.
        repeat(10) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) }
        // The tag is looked up again, since the list may have bound it to another view meanwhile.
        assertTrue(user.tag(session, R.id.actionList, R.string.ssl_tagging_conversation).isSelected)
    }

    @Test
    fun aRecommendationSavedAsAProgramIsInTheProgramListAndHomeShowsItsTab() {
        val session = user.start()
        val list = user.recommendations(session)
        list.tapRecommendation(0)
        // The program keys before saving, so the new program is the one whose key is not among
        // them.
        val before = hearingAids.programs.map { it.programKey }

        AppScreens.touch(session.findViewById(R.id.saveAndExitButton))
        // Saving goes through the name dialog, with the name "Bistro".
        AppScreens.saveProgram(session, "Bistro")

        // The saved program's result closes the session, whose result home's tab keeps as a program.
        assertTrue(session.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(session).resultCode)
        user.endSession(session)
        // The program is added asynchronously once the session's result has reached home.
        assertTrue(awaitSdk { hearingAids.programs.any { it.programKey !in before } })
        val program = hearingAids.programs.first { it.programKey !in before }
        assertTrue(program.isPersonalProgram)
        // The name is stored in the app's preferences for the program, separately from the program
        // itself, and is awaited too.
        assertTrue(awaitSdk { app.appComponent.interactor().getProgramPreferences(program).name == "Bistro" })
        // Home comes back on its home tab.
        assertEquals(R.id.home_navigation, user.home.findViewById<BottomNavigationView>(R.id.navigationView).selectedItemId)
    }

    @Test
    fun closingAfterTryingARecommendationAndDiscardingPutsTheFineTuningBackAndEndsTheSession() {
        val session = user.start()
        // copyOf keeps a separate baseline, so later changes to the live values cannot alter it.
        val before = hearingAids.events.values.copyOf()
        val list = user.recommendations(session)
        list.tapRecommendation(0)
        assertTrue(awaitSdk(20) { hearingAids.events.values.contentEquals(intArrayOf(-3, 3, 3)) })

        // Going back after trying a recommendation opens the discard dialog instead of closing at
        // once.
        session.onBackPressedDispatcher.onBackPressed()
        idle()
        val dialog = session.supportFragmentManager.fragments.first().childFragmentManager
            .findFragmentByTag(FixMeRecommendationsFragment.FIXME_DIALOG_TAG) as DialogFragment
        AppScreens.touch(dialog.requireDialog().findViewById(R.id.mainButton))
        idle()
        // Discarding writes the earlier fine-tuning back to the hearing aids before the session
        // finishes.
        assertTrue(awaitSdk(20) { hearingAids.events.values.contentEquals(before) })
        assertTrue(session.isFinishing)
    }

    @Test
    fun withMockDataTheRecommendationsAreTheMockPages() {
        // With the range 4 to 5, the mock pages are 4 and 5, which is why two recommendations come
        // back.
        app.appComponent.fixMeMockDataSupplier().apply { enabled = true; range = 4 to 5 }
        val list = user.recommendations(user.start())

        assertEquals(2, list.adapter!!.itemCount)
        // The request carries the range's lower bound as "min".
        assertEquals(4, server.requests.single().getAsJsonObject("mock").get("min").asInt)
        // page 5: (5 - 3, 3 - 5, 5 % 3)
        list.tapRecommendation(1)
        assertTrue(awaitSdk(20) { hearingAids.events.values.contentEquals(intArrayOf(2, -2, 2)) })
    }

    @Test
    fun goingBackWhileTheRecommendationsAreMadeShowsTheTagsAgain() {
        val session = user.start()
        // Back is pressed right after the tags are sent, while the recommendations are still being
        // made.
        user.chooseTags(session)
        idle()
        session.onBackPressedDispatcher.onBackPressed()
        idle()
        // The tags screen is made again, with its tags.
        assertTrue(awaitSdk(20) { (session.findViewById<RecyclerView>(R.id.environmentsList)?.childCount ?: 0) > 0 })
    }

    @Test
    fun withTheServerUnreachableTheBundledTagsCanBeChosenAndTheErrorShows() {
        // Closed before start, so every call to the server fails from the outset.
        server.close()
        val session = user.start()
        // The bundled tags stand in for the server's, and an activity can be chosen.
        user.tapTag(session, R.id.environmentsList, R.string.ssl_tagging_restaurant)
        user.tapTag(session, R.id.actionList, R.string.ssl_tagging_conversation)
        assertTrue(user.tag(session, R.id.actionList, R.string.ssl_tagging_conversation).isSelected)
        AppScreens.touch(session.findViewById(R.id.next))

        // Up to 30 waits for the failed request to turn into the error view.
        assertTrue(awaitSdk(30) { session.findViewById<View>(R.id.errorGroup)?.visibility == View.VISIBLE })
        assertEquals(app.getString(R.string.no_recommendations_found_title), session.findViewById<TextView>(R.id.errorTitle).text)
        // The list stays empty behind the error.
        assertEquals(0, session.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
    }

    @Test
    fun withoutInternetTheErrorOffersARetryThatLoadsTheRecommendationsOnceOnline() {
        // Offline gives a different error from an unreachable server: a no-internet title with a
        // retry button.
        user.online(false)
        val session = user.start()
        user.chooseTags(session)
        assertTrue(awaitSdk(30) { session.findViewById<View>(R.id.errorButton)?.visibility == View.VISIBLE })
        assertEquals(app.getString(R.string.fixme_no_internet_title), session.findViewById<TextView>(R.id.errorTitle).text)

        user.online(true)
        // Retry is tapped only after going back online, so this time the request succeeds.
        AppScreens.touch(session.findViewById(R.id.errorButton))
        // Waits until the first card is laid out, not just until items exist.
        assertTrue(awaitSdk(30) { session.findViewById<RecyclerView>(R.id.recyclerView)?.findViewHolderForAdapterPosition(0) != null })
        assertEquals(2, session.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        // The error group is hidden once the recommendations show.
        assertEquals(View.GONE, session.findViewById<View>(R.id.errorGroup).visibility)
    }
}
