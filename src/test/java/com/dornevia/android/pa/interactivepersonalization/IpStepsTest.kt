package com.dornevia.android.pa.interactivepersonalization

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import com.dornevia.android.gptoolbox.IpSavedState
import com.dornevia.android.gptoolbox.mock.MockIpEngine
import com.dornevia.android.pa.interactivepersonalization.ipparent.IpStepsActivity
import com.dornevia.android.pa.interactivepersonalization.progress.IpProgressFragment
import com.dornevia.android.pa.ui.fixme.IpStepsContract
import com.dornevia.android.pa.ui.fixme.SoundSenseSession
import com.dornevia.android.pa.ui.ssl.SslActivity
import com.dornevia.android.patientapp.AppScreens
import com.dornevia.android.patientapp.AppScreens.idle
import com.dornevia.android.sdk.awaitSdk
import com.dornevia.android.sdk.finetuning.Finetuning
import com.dornevia.android.sdk.hearigaids.data.models.PersonalProgramType
import com.dornevia.magnify.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The interactive personalisation, opened as the user opens it: a sound-sense session from home's
 * sound-sense tab, its first recommendation tried, then refine; on the user's emulated hearing aids.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class IpStepsTest {

    private val app = AppScreens.app
    private lateinit var user: SoundSenseSession
    private lateinit var session: SslActivity
    private lateinit var ipIntent: Intent

    /** The fine-tuning the hearing aids carry. */
    private val fineTuning get() = app.dorneviaSdk.deviceService.events.values.toList()

    /** What the hearing aids carried before the session. */
    private val previous = Finetuning(intArrayOf(3, -3, 2))

    /** The first recommendation for a conversation in a restaurant, tried before refining. */
    private val tried = listOf(-3, 3, 3)

    @Before
    fun theHearingAidsConnect() {
        user = SoundSenseSession()
    }

    @After
    fun stop() = user.server.close()

    /** A session with [previous] on the hearing aids, its first recommendation tried, then refine; the steps it opens put A on them. */
    private fun open(): IpStepsActivity {
        session = user.start {
            app.appComponent.interactor().finetuning = previous
            assertTrue(awaitSdk(20) { fineTuning == previous.values.toList() })
        }
        val list = user.recommendations(session)
        AppScreens.tap(list, list.findViewHolderForAdapterPosition(0)!!.itemView)
        assertTrue(awaitSdk(20) { fineTuning == tried })
        AppScreens.touch(session.findViewById(R.id.refineButton))
        ipIntent = AppScreens.started(session)!!
        return Robolectric.buildActivity(IpStepsActivity::class.java, ipIntent).setup().get().also { idle() }
    }

    /** Listens to A, then B, puts the bar at [toward] (0: A is much better, 1: B is) and rates; the settings heard. */
    private fun IpStepsActivity.compare(toward: Float): Pair<List<Int>, List<Int>> {
        val a = fineTuning
        AppScreens.touch(findViewById(R.id.soundProfileB))
        idle()
        val b = fineTuning
        val bar = findViewById<SeekBar>(R.id.ipPreferredSoundProfileSeekbar)
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP).forEach {
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, bar.width * toward, bar.height / 2f, 0))
        }
        idle()
        AppScreens.touch(findViewById(R.id.ipNextButton))
        // the rating runs off the main thread and the screen waits at least 1.1 s for it, its spinner shown
        Thread.sleep(1300)
        assertTrue(awaitSdk(20) { !findViewById<View>(R.id.ipSpinner).isShown })
        idle()
        return a to b
    }

    /**
     * Goes on after a rating: the prompt's button if the prompt shows, then the progress overlay's. The screen picks
     * prompt or overlay while the rating may still run, so at 100 the prompt may show and the overlay come after it.
     */
    private fun IpStepsActivity.goOn() {
        (ShadowDialog.getLatestDialog() as AlertDialog?)?.takeIf { it.isShowing }?.let {
            AppScreens.touch(it.getButton(DialogInterface.BUTTON_POSITIVE))
            idle()
        }
        if (progress() == 100) assertTrue(awaitSdk(20) { findViewById<Button>(R.id.ipProgressButton) != null })
        findViewById<Button>(R.id.ipProgressButton)?.let {
            AppScreens.touch(it)
            idle()
        }
    }

    private fun IpStepsActivity.progress() = findViewById<ProgressBar>(R.id.ipProgressBar).progress

    /** The progress overlays shown over the comparison. */
    private fun FragmentManager.overlays(): Int =
        fragments.count { it is IpProgressFragment } + fragments.sumOf { it.childFragmentManager.overlays() }

    @Test
    fun eachChoiceIsHeardFromTheRecommendationTriedTheProgressAdvancesAndTheResultIsSavedAsAPersonalProgram() {
        val ip = open()
        // the first A is the recommendation tried
        assertEquals(tried, fineTuning)
        val (a, b) = ip.compare(1f)
        assertEquals(tried, a)
        assertNotEquals(a, b)
        assertTrue(ip.progress() > 0)
        ip.goOn()
        // B was much better: the next comparison starts from it
        assertEquals(b, fineTuning)

        var steps = 1
        var progress = ip.progress()
        // until the overlay's "save as" at 100 opens the save screen
        while (progress < 100 && steps < 12) {
            ip.compare(0.5f)
            assertTrue(ip.progress() >= progress)
            progress = ip.progress()
            // one overlay at a time, the last one with its "save as"
            assertTrue(ip.supportFragmentManager.overlays() <= 1)
            ip.goOn()
            steps++
        }
        assertEquals(100, ip.progress())
        val best = fineTuning

        // the steps end in the save screen, then the session ends and home keeps the program
        val programs = app.dorneviaSdk.deviceService
        val before = programs.programs.map { it.programKey }
        AppScreens.saveProgram(ip, "Café")
        assertTrue(ip.isFinishing)
        val (saved, result) = IpStepsContract().parseResult(shadowOf(ip).resultCode, shadowOf(ip).resultIntent)!!
        assertTrue(saved)
        @Suppress("DEPRECATION")
        val state = result!!.getParcelableExtra<IpSavedState>("ip_saved_state")!!
        assertEquals(steps, state.iterations)
        assertEquals(100.0, state.progress, 0.001)

        shadowOf(session).receiveResult(ipIntent, shadowOf(ip).resultCode, shadowOf(ip).resultIntent)
        idle()
        assertEquals(Activity.RESULT_OK, shadowOf(session).resultCode)
        user.endSession(session)
        assertTrue(awaitSdk { programs.programs.any { it.programKey !in before } })
        val program = programs.programs.first { it.programKey !in before }
        assertEquals(PersonalProgramType.PP_TYPE_SSL, program.personalProgramType)
        assertTrue(awaitSdk { app.appComponent.interactor().getProgramPreferences(program).name == "Café" })
        // with the run that made it, as the program's events read it
        assertTrue(awaitSdk { app.appComponent.interactor().createStorageProgram(program)?.ipSavedState?.iterations == steps })
        assertEquals(best, fineTuning)
    }

    @Test
    fun leavingBeforeAnyRatingEndsTheSessionWithTheFineTuningFromBeforeIt() {
        // the local log of developer options, which needs the storage permission
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val log = app.appComponent.localStorageAnalyticsTracker().apply { isLocalStorageAnalyticsTrackerEnabled = true }
        val ip = open()
        ip.onBackPressed()
        idle()
        assertTrue(ip.isFinishing)
        assertEquals(false, IpStepsContract().parseResult(shadowOf(ip).resultCode, shadowOf(ip).resultIntent)!!.first)
        shadowOf(session).receiveResult(ipIntent, shadowOf(ip).resultCode, shadowOf(ip).resultIntent)
        idle()
        assertTrue(session.isFinishing)
        assertTrue(awaitSdk(20) { fineTuning == previous.values.toList() })
        // the session's end is logged with how it was left
        assertTrue(awaitSdk { "\"ssl_exiting\":\"" in runCatching { log.serializeSession() }.getOrDefault("") })
    }

    @Test
    fun leavingMidwayWithoutSavingRestoresThePreviousFineTuningAndComingBackResumes() {
        var ip = open()
        val (firstA, b) = ip.compare(1f)
        ip.goOn()
        ip.onBackPressed()
        idle()
        // the best found so far is on while the user decides
        assertEquals(b, fineTuning)
        AppScreens.touch((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE))
        idle()
        assertTrue(awaitSdk(20) { fineTuning == previous.values.toList() })
        assertTrue(ip.isFinishing)
        assertFalse(IpStepsContract().parseResult(shadowOf(ip).resultCode, shadowOf(ip).resultIntent)!!.first)

        // back again, the comparison goes on from the preferred setting, not from the first A
        ip = open()
        assertTrue(awaitSdk(20) { fineTuning == b })
        assertNotEquals(firstA, fineTuning)
    }

    @Test
    fun aRatingOutOfRangeIsRefused() {
        val engine = MockIpEngine(ratingLag = false)
        listOf(-0.0, -0.01, 1.01, Double.NaN, Double.POSITIVE_INFINITY).forEach { rating ->
            assertTrue(rating.toString(), runCatching { engine.rate(rating) }.exceptionOrNull() is IllegalArgumentException)
        }
        engine.rate(0.0)
        engine.rate(1.0)
        assertEquals(3, engine.iterations)
    }
}
