package com.dornevia.android.pa.ui.ssl

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentManager
import com.dornevia.android.pa.ui.home.HomeActivity
import com.dornevia.android.patientapp.AppScreens
import com.dornevia.android.sdk.awaitBothSidesConnected
import com.dornevia.magnify.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The sound-sense tab of home on the user's emulated hearing aids. */
@RunWith(RobolectricTestRunner::class)
class SoundSenseTest {

    private val app = AppScreens.app

    private fun idle() = repeat(5) { ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS) }

    /** Home, started once the hearing aids are connected, with the sound-sense tab chosen in the bottom navigation. */
    private fun startSoundSenseTab(): HomeActivity {
        app.appComponent.appPreferences().apply { isOnboardingShown = true; isTermsOfUseAccepted = true }
        assertTrue(awaitBothSidesConnected(app.dorneviaSdk))
        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup().get()
        idle()
        home.findViewById<View>(R.id.navigationView).findViewById<View>(R.id.ssl_navigation).performClick()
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
        assertTrue(start.isShown)
        start.performClick()
        idle()
        assertEquals("com.dornevia.android.pa.ui.ssl.SslActivity", shadowOf(home).nextStartedActivity.component!!.className)
    }
}
