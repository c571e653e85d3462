package com.dornevia.android.pa.interactivepersonalization

import android.app.Activity
import android.content.DialogInterface
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.dornevia.android.gptoolbox.IpSavedState
import com.dornevia.android.gptoolbox.mock.MockIpEngine
import com.dornevia.android.pa.interactivepersonalization.ipparent.IpStepsActivity
import com.dornevia.android.pa.ui.fixme.IpStepsContract
import com.dornevia.android.pa.ui.home.HomeProgramsViewModel
import com.dornevia.android.pa.ui.save_program.SaveProgramActivity
import com.dornevia.android.patientapp.AppScreens
import com.dornevia.android.sdk.awaitBothSidesConnected
import com.dornevia.android.sdk.awaitSdk
import com.dornevia.android.sdk.finetuning.Finetuning
import com.dornevia.android.sdk.hearigaids.data.models.PersonalProgramType
import com.dornevia.android.sdk.storage.models.FixMe
import com.dornevia.android.sdk.storage.models.IpTag
import com.dornevia.magnify.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The interactive personalisation, started as the sound-sense session starts it (IpStepsContract
 * with its extras), on the user's emulated hearing aids once they are connected.
 */
@RunWith(RobolectricTestRunner::class)
class IpStepsTest {

    private val app = AppScreens.app

    /** The fine-tuning the hearing aids carry. */
    private val fineTuning get() = app.dorneviaSdk.deviceService.events.values.toList()

    /** What the hearing aids carried before the session. */
    private val previous = Finetuning(intArrayOf(3, -3, 2))

    @Before
    fun theHearingAidsConnect() {
        assertTrue(awaitBothSidesConnected(app.dorneviaSdk))
        app.appComponent.interactor().finetuning = previous
        assertTrue(awaitSdk(20) { fineTuning == previous.values.toList() })
    }

    private fun idle() = repeat(5) { ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS) }

    /** Opens the steps with the extras the session passes; A is put on the hearing aids. */
    private fun open(): IpStepsActivity {
        val extras = bundleOf("ip_tag" to IpTag("home", listOf("talk")), "previous_finetuning_state" to previous, "fix_me_data" to FixMe())
        return Robolectric.buildActivity(IpStepsActivity::class.java, IpStepsContract().createIntent(app, extras)).setup().get()
            .also { assertTrue(awaitSdk(20) { fineTuning != previous.values.toList() }) }
    }

    /** Listens to A, then B, puts the bar at [toward] (0: A is much better, 1: B is) and rates; the settings heard. */
    private fun IpStepsActivity.compare(toward: Float): Pair<List<Int>, List<Int>> {
        val a = fineTuning
        findViewById<View>(R.id.soundProfileB).performClick()
        idle()
        val b = fineTuning
        val bar = findViewById<SeekBar>(R.id.ipPreferredSoundProfileSeekbar)
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP).forEach {
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, bar.width * toward, bar.height / 2f, 0))
        }
        idle()
        findViewById<View>(R.id.ipNextButton).performClick()
        // the rating runs off the main thread and the screen waits at least 1.1 s for it
        Thread.sleep(1300)
        idle()
        return a to b
    }

    /** Goes on after a rating: the progress overlay's button, else the prompt's. */
    private fun IpStepsActivity.goOn() {
        val overlay = findViewById<Button>(R.id.ipProgressButton)
        if (overlay != null) overlay.performClick()
        else (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    private fun IpStepsActivity.progress() = findViewById<ProgressBar>(R.id.ipProgressBar).progress

    @Test
    fun eachChoiceIsHeardTheProgressAdvancesAndTheResultIsSavedAsAPersonalProgram() {
        val ip = open()
        val (a, b) = ip.compare(1f)
        assertNotEquals(a, b)
        assertTrue(ip.progress() > 0)
        ip.goOn()
        // B was much better: the next comparison starts from it
        assertEquals(b, fineTuning)

        var steps = 1
        var progress = ip.progress()
        while (shadowOf(ip).peekNextStartedActivityForResult() == null && steps < 12) {
            ip.compare(0.5f)
            assertTrue(ip.progress() >= progress)
            progress = ip.progress()
            ip.goOn()
            steps++
        }
        assertEquals(100, ip.progress())
        val best = fineTuning

        // the session ends in the save screen
        val request = shadowOf(ip).nextStartedActivityForResult
        assertEquals(SaveProgramActivity::class.java.name, request.intent.component!!.className)
        val save = Robolectric.buildActivity(SaveProgramActivity::class.java, request.intent).setup().get()
        idle()
        save.findViewById<EditText>(R.id.programName).setText("Café")
        save.findViewById<View>(R.id.next).performClick()
        assertTrue(awaitSdk(10) { save.findViewById<RecyclerView>(R.id.iconRecyclerView)?.findViewHolderForAdapterPosition(0) != null })
        val page = save.findViewById<RecyclerView>(R.id.iconRecyclerView).findViewHolderForAdapterPosition(0)!!.itemView as ViewGroup
        (page.getChildAt(0) as ViewGroup).getChildAt(2).performClick()
        save.findViewById<View>(R.id.saveButton).performClick()
        idle()
        shadowOf(ip).receiveResult(request.intent, shadowOf(save).resultCode, shadowOf(save).resultIntent)
        idle()

        assertTrue(ip.isFinishing)
        val (saved, result) = IpStepsContract().parseResult(shadowOf(ip).resultCode, shadowOf(ip).resultIntent)!!
        assertTrue(saved)
        @Suppress("DEPRECATION")
        val state = result!!.getParcelableExtra<IpSavedState>("ip_saved_state")!!
        assertEquals(steps, state.iterations)
        assertEquals(100.0, state.progress, 0.001)

        // the session's caller keeps it as home keeps a program saved there
        val programs = app.dorneviaSdk.deviceService
        val before = programs.programs.map { it.programKey }
        app.appComponent.viewModelFactory().create(HomeProgramsViewModel::class.java).onIntentReceived(Activity.RESULT_OK, result)
        assertTrue(awaitSdk { programs.programs.any { it.programKey !in before } })
        val program = programs.programs.first { it.programKey !in before }
        assertEquals(PersonalProgramType.PP_TYPE_SSL, program.personalProgramType)
        assertTrue(awaitSdk { app.appComponent.interactor().getProgramPreferences(program).name == "Café" })
        // with the run that made it, as the program's events read it
        assertTrue(awaitSdk { app.appComponent.interactor().createStorageProgram(program)?.ipSavedState?.iterations == steps })
        assertEquals(best, fineTuning)
    }

    @Test
    fun leavingBeforeAnyRatingRestoresThePreviousFineTuning() {
        val ip = open()
        ip.onBackPressed()
        idle()
        assertTrue(awaitSdk(20) { fineTuning == previous.values.toList() })
        assertTrue(ip.isFinishing)
        assertEquals(false, IpStepsContract().parseResult(shadowOf(ip).resultCode, shadowOf(ip).resultIntent)!!.first)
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
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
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
