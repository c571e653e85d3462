package com.dornevia.android.pa.ui.more

import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.dornevia.android.pa.ui.consent.ConsentActivity
import com.dornevia.android.pa.ui.home.HomeActivity
import com.dornevia.android.patientapp.AppScreens
import com.dornevia.android.patientapp.AppScreens.idle
import com.dornevia.android.sdk.awaitSdk
import com.dornevia.android.sdk.connection2.BinauralConnectionState
import com.dornevia.magnify.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer

/** The More tab of the home screen on the demo hearing aids, reached and used as a person does. */
object MoreTab {

    private val app get() = AppScreens.app

    /** Enters demo mode from the connection screen and starts home as its route does (as HomeTest does); [beforeHome] runs just before. */
    fun startHome(beforeHome: () -> Unit = {}): ActivityController<HomeActivity> {
        app.appComponent.appPreferences().isOnboardingShown = true
        AppScreens.withoutOwnHearingAids()
        val screen = AppScreens.startConnection()
        val connection = screen.get()
        AppScreens.touch(connection.findViewById(R.id.moreOptions))
        AppScreens.tapItem(AppScreens.sheetList({ (connection as FragmentActivity).navHost().childFragmentManager }), R.id.enter_demo_mode)
        assertEquals(ConsentActivity::class.java.name, AppScreens.startedScreen(connection))
        // it finishes: closed as Android closes a finished screen, its dots with it, and frames run at once again
        assertTrue(connection.isFinishing)
        screen.pause().stop().destroy()
        ShadowChoreographer.setPaused(false)
        assertTrue(awaitSdk { app.dorneviaSdk.deviceService.model == BinauralConnectionState.TWO_OF_TWO })
        beforeHome()
        return Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup().also { idle() }
    }

    fun FragmentActivity.navHost() = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

    /** The screen in front in the home screen's nav host. */
    fun FragmentActivity.screen(): Fragment = navHost().childFragmentManager.primaryNavigationFragment!!

    /** Taps the More tab of the bottom navigation and then the row of the menu titled [title]. */
    fun HomeActivity.openFromMore(title: Int): Fragment {
        AppScreens.touch(findViewById(R.id.more_navigation))
        idle()
        assertTrue(screen() is MoreFragment)
        val list = screen().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val position = (list.adapter as MoreAdapter).items.indexOfFirst { it.title == title }
        list.scrollToPosition(position)
        idle()
        AppScreens.tap(list, list.findViewHolderForAdapterPosition(position)!!.itemView)
        idle()
        return screen()
    }

    /** Scrolls the screen until [view] is on it, as the user does, and taps it. */
    fun scrollToAndTouch(view: View) {
        view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
        AppScreens.touch(view)
        idle()
    }

    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Taps the row of [list] showing [text], as a finger does. */
    fun tapRow(list: RecyclerView, text: String) {
        val row = (0 until list.childCount).map(list::getChildAt).first { texts(it).contains(text) }
        AppScreens.tap(list, row)
        idle()
    }
}
