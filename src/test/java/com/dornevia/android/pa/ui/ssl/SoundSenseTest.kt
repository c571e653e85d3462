package com.dornevia.android.pa.ui.ssl

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import com.dornevia.android.sdk.hearigaids.data.models.HaBrand
import com.dornevia.android.sdk.hearigaids.data.models.HaModel
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.dornevia.android.pa.ui.fixme.SoundSenseSession
import com.dornevia.android.pa.ui.home.HomeActivity
import com.dornevia.android.patientapp.AppScreens
import com.dornevia.android.patientapp.AppScreens.idle
import com.dornevia.android.sdk.awaitBothSidesConnected
import com.dornevia.android.sdk.awaitSdk
import com.dornevia.magnify.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The sound-sense tab of home on the user's emulated hearing aids. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SoundSenseTest {

    private val app = AppScreens.app

    private fun HomeActivity.soundSenseTab() = findViewById<View>(R.id.navigationView).findViewById<View>(R.id.ssl_navigation)

    /** Home, started once the hearing aids are connected, with the sound-sense tab chosen in the bottom navigation. */
    private fun startSoundSenseTab(connected: () -> Unit = {}, tap: Boolean = true): HomeActivity {
        app.appComponent.appPreferences().apply { isOnboardingShown = true; isTermsOfUseAccepted = true }
        assertTrue(awaitBothSidesConnected(app.dorneviaSdk))
        connected()
        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup().get()
        idle()
        if (tap) AppScreens.touch(home.soundSenseTab())
        idle()
        return home
    }

    private fun FragmentManager.sslFragment(): SslFragment? = fragments.firstNotNullOfOrNull {
        it as? SslFragment ?: it.childFragmentManager.sslFragment()
    }

    @Test
    fun theTabShowsSoundSenseAvailableAndItsButtonStartsTheSession() {
        val home = startSoundSenseTab()
        val tab = home.supportFragmentManager.sslFragment()!!
        val start = tab.requireView().findViewById<View>(R.id.sslStart)
        assertNotNull(start)
        AppScreens.touch(start)
        idle()
        assertEquals("com.dornevia.android.pa.ui.ssl.SslActivity", shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun theLearnMoreLinkOpensWhatSoundSenseIsAndItsCloseButtonClosesIt() {
        val home = startSoundSenseTab()
        AppScreens.touch(home.findViewById(R.id.sslLearnMore))
        idle()
        val dialog = home.supportFragmentManager.findFragmentByTag("dialog") as LearnMoreDialogFragment
        assertTrue(dialog.requireView().shows(R.string.ssl_learn_more_body))

        // the toolbar's close (navigation) button
        AppScreens.touch(dialog.requireView().findViewById<Toolbar>(R.id.dialogToolbar).children.first { it is ImageButton })
        idle()
        assertNull(home.supportFragmentManager.findFragmentByTag("dialog"))
    }

    @Test
    fun onHearingAidsOfAModelWithoutSoundSenseTheTabIsNotOffered() {
        val home = startSoundSenseTab({
            // hearing aids of model 110, the last model without sound sense
            app.appComponent.interactor().devices.forEach { it.brand = HaBrand(it.brand.modelNumber, HaModel.MODEL_110) }
        }, tap = false)
        assertFalse(home.soundSenseTab().isShown)
    }

    @Test
    fun aQuickUserTapsAnEnvironmentAnActivityAndNextWhileTheTagsStillMoveAndTheSessionGoesOn() {
        val (session, user) = sessionFromTheLauncher()
        // the environment as soon as the tags take taps (550 ms after they show), an activity 0.75 s later, then Next
        AppScreens.touch(user.tag(session, R.id.environmentsList, R.string.ssl_tagging_restaurant))
        Thread.sleep(750)
        ShadowLooper.idleMainLooper(750, TimeUnit.MILLISECONDS)
        AppScreens.touch(tag(session, R.id.actionList, R.string.ssl_tagging_conversation))
        AppScreens.touch(session.findViewById(R.id.next))
        assertTrue(awaitSdk(30) { session.findViewById<RecyclerView>(R.id.recyclerView)?.findViewHolderForAdapterPosition(0) != null })
        user.server.close()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun everyEnvironmentShowsAtFirstAndOtherTheLastIsChosenAsTheOthersAre() {
        val (session, user) = sessionFromTheLauncher()
        // five environments in three rows on this screen: "Other" alone in the last
        user.tapTag(session, R.id.environmentsList, R.string.ssl_tagging_other)
        user.tapTag(session, R.id.actionList, R.string.ssl_tagging_conversation)
        AppScreens.touch(session.findViewById(R.id.next))
        assertTrue(awaitSdk(30) { user.server.requests.lastOrNull()?.getAsJsonObject("selection")?.get("environment")?.asString == "other" })
        user.server.close()
    }

    /**
     * The session home's sound-sense tab starts, from the launcher, with the app pointed at the FixMe server's stand-in,
     * whose tags the session shows; from the tab on, frames come with the clock, as on a phone: the tags' animations take their time.
     */
    private fun sessionFromTheLauncher(): Pair<Activity, SoundSenseSession> {
        val home = AppScreens.startHome().get().also { idle() }
        val user = SoundSenseSession()
        ShadowChoreographer.setPaused(true)
        AppScreens.touch(home.soundSenseTab())
        idle()
        AppScreens.touch(home.findViewById(R.id.sslStart))
        return AppScreens.next(home) to user
    }

    /** The tag labelled [label] in the list [list] of [session], once the list shows it (a slow machine lays it out later). */
    private fun tag(session: Activity, list: Int, label: Int): View {
        fun find() = session.findViewById<RecyclerView>(list).children
            .firstOrNull { it.findViewById<TextView>(R.id.label).text == session.getString(label) }?.findViewById<View>(R.id.container)
        assertTrue(awaitSdk { find() != null })
        return find()!!
    }

    private fun View.shows(text: Int): Boolean = this is TextView && this.text == context.getString(text) && isShown ||
        this is ViewGroup && children.any { it.shows(text) }
}
