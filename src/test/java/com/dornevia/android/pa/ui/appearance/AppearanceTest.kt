package com.dornevia.android.pa.ui.appearance

import android.content.res.Configuration
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.view.ViewConfiguration
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.children
import com.dornevia.android.pa.ui.more.MoreTab
import com.dornevia.android.pa.ui.more.MoreTab.openFromMore
import com.dornevia.android.pa.ui.more.MoreTab.screen
import com.dornevia.android.patientapp.AppScreens
import com.dornevia.magnify.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The appearance screen of the More tab. A class of its own: the night mode is the process's. */
@RunWith(RobolectricTestRunner::class)
class AppearanceTest {

    private val app = AppScreens.app

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun appearanceTurnsDarkAndBackAndKeepsItOverARestart() {
        val home = MoreTab.startHome()
        val screen = home.get().openFromMore(R.string.general_appearance).requireView()
        // demo mode's exit button covers none of the screen's texts (its title among them)
        fun View.onScreen() = IntArray(2).also(::getLocationOnScreen).let { Rect(it[0], it[1], it[0] + width, it[1] + height) }
        fun View.texts(): List<TextView> = if (this is TextView) listOf(this) else (this as? ViewGroup)?.children?.flatMap { it.texts() }?.toList().orEmpty()
        val exit = home.get().findViewById<View>(R.id.exitDemoMode)
        assertTrue(exit.isShown)
        val covered = screen.texts().filter { it.isShown && it.text.isNotEmpty() && Rect.intersects(it.onScreen(), exit.onScreen()) }
        assertEquals(emptyList<CharSequence>(), covered.map { it.text })
        fun night() = home.get().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        fun choose(theme: Int) {
            // The list takes one tap per jump-tap timeout; a quicker tap is dropped.
            Thread.sleep(ViewConfiguration.getJumpTapTimeout() + 100L)
            MoreTab.tapRow(home.get().screen().requireView().findViewById(R.id.recyclerView), app.getString(theme))
        }

        choose(R.string.theme_light)
        assertEquals(Configuration.UI_MODE_NIGHT_NO, night())
        choose(R.string.theme_dark)
        assertEquals(Configuration.UI_MODE_NIGHT_YES, night())
        choose(R.string.theme_light)
        assertEquals(Configuration.UI_MODE_NIGHT_NO, night())

        // A new process starts without a night mode; the app's start sets the stored one.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED)
        app.initSdk()
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
    }
}
