/*
 * Starts the game-over screen under Robolectric and checks that the update message appears twice:
 * once in the screen's own view tree and once in an alert dialog whose positive button is labelled
 * for the store.
 */
package com.dornevia.android.pa.ui.gameover

import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.dornevia.android.pa.ui.more.MoreTab
import com.dornevia.android.patientapp.AppScreens
import com.dornevia.magnify.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The game-over screen, which nothing in the app starts, started by its class as AppRun starts it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class GameOverTest {

    @Test
    fun itShowsTheUpdateMessageUnderTheDialogLeadingToTheStore() {
        val app = AppScreens.app
        // setup() runs the screen through create, start and resume, so any dialog shown during
        // those steps is already up when the checks start.
        val screen = Robolectric.buildActivity(GameOverActivity::class.java, Intent().setClassName(app, GameOverActivity::class.java.name)).setup().get()
        assertTrue(MoreTab.texts(screen.window.decorView).contains(app.getString(R.string.messages_updatetext)))
        // getLatestDialog returns the most recent dialog Robolectric recorded; the cast fails the
        // test if that dialog is not an AlertDialog.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // The dialog has its own window, so its texts are collected from that window's decor view
        // and not from the screen's.
        assertTrue(MoreTab.texts(dialog.window!!.decorView).contains(app.getString(R.string.messages_updatetext)))
        assertEquals(app.getString(R.string.android_to_play_store), dialog.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
    }
}
