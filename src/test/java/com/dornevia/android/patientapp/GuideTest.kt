package com.dornevia.android.patientapp

import android.app.NotificationManager
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import androidx.work.Clock
import androidx.work.Configuration
import androidx.work.RunnableScheduler
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.dornevia.android.pa.ui.fcg.GuideContent
import com.dornevia.android.pa.ui.home.HomeActivity
import com.dornevia.android.pa.ui.more.MoreTab
import com.dornevia.android.pa.ui.fcg.notifications.ReminderWorker
import com.dornevia.android.sdk.awaitBothSidesConnected
import com.dornevia.android.sdk.awaitSdk
import com.dornevia.android.sdk.connection2.Side
import com.dornevia.magnify.R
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** My guide, reached through its tab of the home screen on a phone's screen, on the emulated hearing aids once the app has connected them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class GuideTest {

    private val app = ApplicationProvider.getApplicationContext<DorneviaApp>()

    @Before
    fun startTheAppConnected() {
        // The app's own configuration (its worker factory), on a clock and a delay queue the test
        // drives; WorkManager stays for the whole process, so it is set up once.
        if (!WorkManager.isInitialized()) WorkManager.initialize(app, Configuration.Builder()
            .setWorkerFactory(app.workManagerConfiguration.workerFactory)
            .setClock(Clock { now })
            .setRunnableScheduler(object : RunnableScheduler {
                override fun scheduleWithDelay(delayInMillis: Long, runnable: Runnable) { delayed += runnable }
                override fun cancel(runnable: Runnable) { delayed -= runnable }
            })
            .build())
        assertTrue(awaitBothSidesConnected(app.dorneviaSdk))
    }

    private companion object {
        /** WorkManager's time, moved on by the test; what WorkManager delays runs when the test says. */
        var now = System.currentTimeMillis()
        val delayed = mutableListOf<Runnable>()
    }

    /** The guide with My guide in front. */
    private fun openGuide(screen: ActivityController<HomeActivity> = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java))): FragmentActivity = screen.setup().get().also {
        assertTrue(it.findViewById<View>(R.id.navigationView).isShown)
        AppScreens.touch(it.findViewById(R.id.fcg_navigation))
        assertTrue(awaitSdk(10) { it.destination() == R.id.fcgMainFragment && it.list(R.id.fcgCardsView)?.getChildAt(0) != null })
    }

    private fun FragmentActivity.nav(): NavController =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    private fun FragmentActivity.destination() = nav().currentDestination?.id

    private fun FragmentActivity.list(id: Int) = findViewById<RecyclerView>(id)

    private fun FragmentActivity.title() = findViewById<Toolbar>(R.id.toolbarView).title.toString()

    /** Opens the card of My guide that leads to [card], as a finger taps it. */
    private fun FragmentActivity.openCard(card: Int, destination: Int) {
        tapItem(list(R.id.fcgCardsView), GuideContent.cards().indexOfFirst { it.id == card })
        assertTrue(awaitSdk(10) { destination() == destination })
        ShadowLooper.idleMainLooper()
    }

    /** Scrolls [list] to [position] and taps that item where the screen shows it. */
    private fun tapItem(list: RecyclerView, position: Int) {
        list.scrollToPosition(position)
        ShadowLooper.idleMainLooper()
        AppScreens.touch(list.findViewHolderForAdapterPosition(position)!!.itemView)
    }

    /** The view under [root] showing [text], or null; [onScreen]: only where the screen shows it (not clipped away by a pager or a scroll). */
    private fun View.withText(text: Int, onScreen: Boolean = true): View? {
        if (this is TextView && this.text.toString() == context.getString(text) && isShown && (!onScreen || getGlobalVisibleRect(Rect()))) return this
        return (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).withText(text, onScreen) } }
    }

    /** Scrolls to the text [text], as the user does, and taps it where the screen shows it. */
    private fun FragmentActivity.click(text: Int) = MoreTab.scrollToAndTouch(window.decorView.withText(text, onScreen = false) ?: error("nothing shows ${getString(text)}"))

    private fun FragmentActivity.shows(text: Int) = awaitSdk(10) { window.decorView.withText(text) != null }

    private fun reminder(): WorkInfo? = WorkManager.getInstance(app).getWorkInfosForUniqueWork(ReminderWorker.NAME).get().singleOrNull()

    @Test
    fun aDailyReminderIsScheduledAtTheChosenTimePostsItsNotificationWhenItRunsAndStopsWhenTurnedOff() {
        val guide = openGuide()
        guide.openCard(R.id.fcg_notifications, R.id.notifications_fragment)

        AppScreens.touch(guide.findViewById(R.id.timePickerLabel))
        val picker = guide.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager
            .findFragmentByTag("timePicker") as DialogFragment
        (picker.dialog as TimePickerDialog).apply {
            updateTime(19, 30)
            AppScreens.touch(getButton(DialogInterface.BUTTON_POSITIVE))
        }

        // The time is kept as the label shows it, and the work repeats daily from that time on.
        // An evening time, shown and kept in the 12-hour form of the test locale, still schedules the evening.
        assertEquals("07.30 PM", app.appComponent.appPreferences().reminderTime)
        assertEquals(app.appComponent.appPreferences().reminderTime, guide.findViewById<TextView>(R.id.timePickerLabel).text.toString())
        assertTrue(awaitSdk(10) { reminder()?.state == WorkInfo.State.ENQUEUED })
        val work = reminder()!!
        assertTrue(ReminderWorker.TAG in work.tags)
        assertEquals(TimeUnit.DAYS.toMillis(1), work.periodicityInfo!!.repeatIntervalMillis)
        val at = java.util.Calendar.getInstance().apply {
            set(java.util.Calendar.HOUR_OF_DAY, 19); set(java.util.Calendar.MINUTE, 30)
            if (timeInMillis < System.currentTimeMillis()) add(java.util.Calendar.DAY_OF_MONTH, 1)
        }
        assertEquals((at.timeInMillis - System.currentTimeMillis()) / 60000.0, work.initialDelayMillis / 60000.0, 1.0)

        // When the time comes WorkManager runs the reminder through the app's worker factory.
        now += work.initialDelayMillis + 1000
        delayed.toList().forEach { it.run() }
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        assertTrue(awaitSdk(20) { notifications.allNotifications.isNotEmpty() })
        assertEquals(app.getString(R.string.notifications_local_HA),
            shadowOf(notifications.allNotifications.single()).contentTitle)
        assertEquals(app.getString(R.string.notifications_HA_title), notifications.notificationChannels.single().name)

        // Turned off, no reminder is left to run.
        AppScreens.touch(guide.findViewById(R.id.trailingSwitchButton))
        assertTrue(awaitSdk(10) { reminder()?.state == WorkInfo.State.CANCELLED })
    }

    @Test
    fun theTimePickerOpenWhenThePhoneIsTurnedClosesAndTheReminderScreenGoesOn() {
        val screen = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java))
        openGuide(screen).openCard(R.id.fcg_notifications, R.id.notifications_fragment)
        AppScreens.touch(screen.get().findViewById(R.id.timePickerLabel))
        screen.recreate()
        AppScreens.idle()
        val children = screen.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager
        assertNull(children.findFragmentByTag("timePicker"))
        assertTrue(screen.get().findViewById<View>(R.id.timePickerLabel).isShown)
    }

    @Test
    fun theTroubleshootingTreeLeadsToAnEqualizerSettingForTheHearingAidsAsksWhetherItHelpedAndBacksUp() {
        val guide = openGuide()
        guide.openCard(R.id.fcg_troubleshooting, R.id.fcgTroubleShooting)
        assertTrue(guide.shows(R.string.troubleshooting_topic_title))
        // A screen that leads on asks nothing; only a leaf asks whether it helped.
        assertEquals(null, guide.window.decorView.withText(R.string.feedback_was_it_helpful))

        guide.click(R.string.troubleshooting_topic_sound)
        assertTrue(guide.shows(R.string.troubleshooting_problem_voice_loud))
        guide.click(R.string.troubleshooting_problem_voice_loud)
        assertTrue(guide.shows(R.string.troubleshooting_solution_less_middle_title))

        // The leaf's setting lowers the middle band of both hearing aids.
        guide.click(R.string.equalizer_preset5)
        val sides = listOf(Side.LEFT, Side.RIGHT)
        assertTrue(awaitSdk {
            sides.all { side -> app.dorneviaSdk.demoMode.deviceConfigs.first { it.side == side }.state.finetuningValues.contentEquals(intArrayOf(0, -4, 0)) }
        })

        guide.click(R.string.feedback_yes)
        assertTrue(guide.shows(R.string.feedback_yes_thank_you))

        // Back goes up the tree one screen at a time.
        guide.onBackPressedDispatcher.onBackPressed()
        assertTrue(guide.shows(R.string.troubleshooting_problem_voice_soft))
        guide.onBackPressedDispatcher.onBackPressed()
        assertTrue(guide.shows(R.string.troubleshooting_topic_subtitle))
        assertEquals(R.id.fcgTroubleShooting, guide.destination())
    }

    @Test
    fun videosAndInstructionsOpenAnInstructionAndAVideoPreview() {
        val guide = openGuide()
        guide.openCard(R.id.fcg_videos_and_instructions, R.id.videos_and_instruction_fragment)
        assertTrue(guide.shows(R.string.handling_general))

        guide.click(R.string.instruction_adjust_volume_app_title)
        assertTrue(guide.shows(R.string.instruction_adjust_volume_app_text))
        guide.onBackPressedDispatcher.onBackPressed()
        // The instruction slides away over the list before the list can be tapped.
        AppScreens.idle()

        guide.click(R.string.video_guide_hearing_aid_placement_title1)
        assertTrue(awaitSdk(10) { guide.destination() == R.id.videoPreviewFragment })
        ShadowLooper.idleMainLooper()
        assertEquals(guide.getString(R.string.video_guide_hearing_aid_placement_title2), guide.title())
        // Reached from the videos, not from troubleshooting: no way back to troubleshooting is offered.
        assertFalse(guide.findViewById<View>(R.id.closeTroubleshooting).isShown)
    }

    @Test
    fun aCourseOpensItsDetailsAndItsArticlePagesThroughToTheQuestionWhetherItHelped() {
        val guide = openGuide()
        guide.openCard(R.id.fcg_courses, R.id.courses_fragment)
        ShadowLooper.idleMainLooper()
        tapItem(guide.list(R.id.newToHearingAidsRecycler), 0)
        assertTrue(awaitSdk(10) { guide.destination() == R.id.courseDetailsFragment })
        ShadowLooper.idleMainLooper()
        assertEquals(guide.getString(R.string.courses_first_days_title), guide.title())

        tapItem(guide.list(R.id.courseDetailsRecyclerView), 0)
        assertTrue(awaitSdk(10) { guide.destination() == R.id.articleFragment })
        assertTrue(guide.shows(R.string.courses_first_days_page1))
        val pager = guide.findViewById<ViewPager2>(R.id.viewPagerArticles)
        assertEquals(0, pager.currentItem)

        guide.click(R.string.courses_next_page)
        assertTrue(awaitSdk(10) { pager.currentItem == 1 })
        assertTrue(guide.shows(R.string.courses_first_days_page2))

        // The last page asks whether the article helped; the answer closes the article.
        guide.click(R.string.feedback_yes)
        assertTrue(awaitSdk(10) { guide.destination() == R.id.courseDetailsFragment })
    }
}
