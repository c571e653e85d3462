package com.dornevia.android.patientapp

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import com.dornevia.android.pa.ui.splash.SplashActivity
import com.dornevia.magnify.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    private fun settle(rounds: Int = 10) = repeat(rounds) {
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        Thread.sleep(50)
    }

    private fun FragmentActivity.destination() =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController.currentDestination?.id

    @Test
    fun smoke() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        println("first dest=${splash.resources.getResourceEntryName(splash.destination()!!)}")
        repeat(10) {
            settle(1)
            val f = splash.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments
            println("round $it dest=${splash.resources.getResourceEntryName(splash.destination()!!)} frags=$f alpha=${splash.findViewById<android.view.View>(R.id.splashImage)?.alpha}")
        }
        assertEquals(R.id.termsOfUseFragment, splash.destination())
        println(splash.findViewById<TextView>(R.id.termsText).text)
    }
}
