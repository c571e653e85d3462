package com.dornevia.android.hearing.tracking

import android.Manifest
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dornevia.android.pa.ui.equalizer.EqualizerFragment
import com.dornevia.android.pa.ui.home.SoundMenuContract
import com.dornevia.android.pa.ui.soundmenu.SoundMenuAdapter
import com.dornevia.android.patientapp.AppScreens
import com.dornevia.android.sdk.awaitBothSidesConnected
import com.dornevia.android.sdk.awaitSdk
import com.dornevia.magnify.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The app's analytics events reach the local log that developer options export. */
@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {

    private val app = AppScreens.app

    /** The log as developer options read it; a read that an event from the tracker's own thread interrupts is read again. */
    private fun read(log: LocalStorageAnalyticsTracker): String {
        while (true) runCatching { return log.serializeSession() }
    }

    @Suppress("UNCHECKED_CAST")
    @Test
    fun leavingTheEqualizerAfterMovingABandPutsItsEventInTheLocalLog() {
        // The local log keeps events while its switch in developer options is on, which needs the storage permission.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val log = app.appComponent.localStorageAnalyticsTracker().apply { isLocalStorageAnalyticsTrackerEnabled = true }
        assertTrue(awaitBothSidesConnected(app.dorneviaSdk))
        // The sound menu as home's sound menu button opens it, on its equalizer page.
        val intent = SoundMenuContract().createIntent(app, 0)
        val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<FragmentActivity>, intent).setup()
        val menu = controller.get().findViewById<RecyclerView>(R.id.soundMenuRecyclerView)
        val position = (menu.adapter as SoundMenuAdapter).menuItems.indexOfFirst { it.fragmentClass == EqualizerFragment::class }
        AppScreens.tap(menu, menu.findViewHolderForAdapterPosition(position)!!.itemView)
        val page = { controller.get().supportFragmentManager.findFragmentByTag("f" + controller.get().findViewById<ViewPager2>(R.id.soundMenuPager).currentItem) }
        assertTrue(awaitSdk(10) { (page() as? EqualizerFragment)?.isResumed == true })
        // Bass all the way up, as a finger drags it.
        val bass = page()!!.requireView().findViewById<View>(R.id.bass)
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP).forEach {
            bass.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, bass.width / 2f, 0f, 0))
        }
        assertTrue(awaitSdk(20) { app.dorneviaSdk.deviceService.events.values[0] == 6 })
        controller.pause()
        assertTrue(read(log), awaitSdk { "{\"name\":\"eq_exit_screen_bands\",\"properties\":{\"mode\":\"standard\",\"low\":\"6\"" in read(log) })
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun leavingTheLeftAndRightVolumeAfterLoweringTheLeftSidePutsItsLevelsInTheLocalLog() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val log = app.appComponent.localStorageAnalyticsTracker().apply { isLocalStorageAnalyticsTrackerEnabled = true }
        val home = AppScreens.startHome().get().also { AppScreens.idle() }
        // Home's sound menu button; the menu opens on the left and right volume of the first program.
        AppScreens.touch(home.findViewById(R.id.soundMenu))
        val menu = AppScreens.nextController(home).also { AppScreens.idle() }
        val screen = menu.get() as FragmentActivity
        val page = screen.supportFragmentManager.findFragmentByTag("f" + screen.findViewById<ViewPager2>(R.id.soundMenuPager).currentItem)
        val interactor = app.appComponent.interactor()
        val left = interactor.getVolumeLeftValue()
        AppScreens.touch(page!!.requireView().findViewById<View>(R.id.leftVolumeBar).findViewById(R.id.volumeLow))
        assertTrue(awaitSdk { interactor.getVolumeLeftValue() == left - 1 })
        // The user leaves the menu with back; Android pauses the finished screen.
        screen.onBackPressedDispatcher.onBackPressed()
        menu.pause()
        // the event counts levels from 1: the left one is (left - 1) + 1
        val levels = "\"right_level\":\"${interactor.getVolumeRightValue() + 1}\",\"left_level\":\"$left\""
        assertTrue(read(log), awaitSdk { "\"name\":\"rl_exit_screen\"" in read(log) && levels in read(log) })
    }

    @Test
    fun theLocalLogKeepsEventsOnlyWithItsSwitchOnAndThePermissionAndForgetsThemWhenSwitchedOff() {
        val log = app.appComponent.localStorageAnalyticsTracker()
        val kept = { name: String -> "\"name\":\"$name\"" in read(log) }
        log.isLocalStorageAnalyticsTrackerEnabled = true
        log.onSuccess(AnalyticsEvent("without_permission"))
        assertFalse(kept("without_permission"))
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        log.onSuccess(AnalyticsEvent("switched_on"))
        assertTrue(kept("switched_on"))
        log.isLocalStorageAnalyticsTrackerEnabled = false
        log.onSuccess(AnalyticsEvent("switched_off"))
        assertFalse(kept("switched_on") || kept("switched_off"))
    }
}
