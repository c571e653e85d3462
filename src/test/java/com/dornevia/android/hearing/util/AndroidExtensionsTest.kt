/*
 * Checks small Android helpers under Robolectric: whole-day and whole-second arithmetic on
 * millisecond times, icon-key formatting, dp scaling, a throttled click action, observers that
 * stop after their event, and a delayed LiveData flag. Each test builds its own view, owner or
 * flag, so no state passes between tests.
 */
package com.dornevia.android.hearing.util

import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.MutableLiveData
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AndroidExtensionsTest {

    private class Owner : LifecycleOwner {
        override val lifecycle = LifecycleRegistry(this)
    }

    @Test
    fun timesAreCountedInWholeDaysAndSeconds() {
        // now is read once, so each expected value keeps a margin from a whole-unit boundary that
        // the milliseconds spent before the helper runs cannot cross: 7 days less 1 hour is about
        // 6.96 days, which counts as 6.
        val now = System.currentTimeMillis()
        // the survey schedule compares days since the last fetch with 1 and 7
        assertEquals(6L, (now - TimeUnit.DAYS.toMillis(7) + TimeUnit.HOURS.toMillis(1)).daysSince())
        // About 7.04 days back counts as 7; below, 1 hour less 500 ms ahead is 3599.5 s, which is
        // expected as 3599.
        assertEquals(7L, (now - TimeUnit.DAYS.toMillis(7) - TimeUnit.HOURS.toMillis(1)).daysSince())
        // the reminder delay: seconds until a time, negative once it has passed
        assertEquals(3599L, (now + TimeUnit.HOURS.toMillis(1) - 500).secondsUntil())
        assertEquals(-60L, (now - TimeUnit.MINUTES.toMillis(1)).secondsUntil())
    }

    @Test
    fun programIconKeysLoseTheirPrefixAndAreCamelCased() {
        val key = "Wads.ProgramIcon.SSL.own_voice.quiet"
            .joinStrings("Wads.ProgramIcon.PP.", "Wads.ProgramIcon.SSL.", "Wads.ProgramIcon.TV.")
            .concatStrings(".", "_")
        assertEquals("OwnVoiceQuiet", key)
        // Only the leading prefix that matches is removed, so the second TV stays, and a listed
        // prefix that does not match is passed over.
        assertEquals("TV", "Wads.ProgramIcon.TV.TV".joinStrings("Wads.ProgramIcon.PP.", "Wads.ProgramIcon.TV."))
    }

    @Test
    @Config(qualifiers = "xhdpi")
    fun dpAreScaledByTheScreenDensity() {
        // xhdpi has a density of 2, so 20 dp becomes 40 px.
        assertEquals(40, dpToPx(20, ApplicationProvider.getApplicationContext()))
    }

    @Test
    fun aClickActionIgnoresTapsWithinHalfASecond() {
        var clicks = 0
        val view = View(ApplicationProvider.getApplicationContext())
        view.setClickAction { clicks++ }

        view.performClick()
        view.performClick()
        // 510 ms passes the half-second window with 10 ms to spare, so the third tap counts while
        // the second, right after the first, does not.
        Thread.sleep(510)
        view.performClick()

        assertEquals(2, clicks)
    }

    @Test
    fun lifecycleAndLiveDataObserversStopAfterTheirEvent() {
        val owner = Owner()
        val seen = mutableListOf<String>()
        owner.lifecycle.addObserverAutoCancel(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                seen += "start"
            }
        }, Lifecycle.Event.ON_STOP)
        val trigger = MutableLiveData<Unit>()
        trigger.observeUnitOnce(owner) { seen += "trigger" }

        owner.lifecycle.currentState = Lifecycle.State.RESUMED
        trigger.value = Unit
        trigger.value = Unit
        owner.lifecycle.currentState = Lifecycle.State.CREATED
        // Going back up from CREATED dispatches ON_START again, so a single start in the list
        // shows the lifecycle observer was removed at ON_STOP.
        owner.lifecycle.currentState = Lifecycle.State.RESUMED

        assertEquals(listOf("start", "trigger"), seen)
    }

    @Test
    fun aDelayedFlagKeepsOnlyTheLastPostAndDeliversItAfterTheDelay() {
        val flag = DelayedFlag<Boolean>(2000L)
        flag.postValue(true)
        flag.postValue(false)
        ShadowLooper.idleMainLooper(1999, TimeUnit.MILLISECONDS)
        assertNull(flag.value)
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS)
        assertEquals(false, flag.value)

        flag.postValue(true)
        flag.reset()
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS)
        // reset dropped the pending true, so even well past the delay the value stays false.
        assertEquals(false, flag.value)
    }
}
