/*
 * Checks that ShadowDrawable never hands a recycled bitmap to a draw. A recording canvas collects
 * every bitmap passed to its matrix overload of drawBitmap. The mask drawable draws the shadow's
 * shape onto that canvas from inside its own draw, which the background work calls while making
 * the shadow. The test waits for the callback's invalidate that marks the work's end, draws once
 * more, and then requires that at least one bitmap was drawn and that none of them was recycled.
 */
package com.dornevia.ui.catalog.components.recycler

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import com.dornevia.android.patientapp.AppScreens
import com.dornevia.android.sdk.awaitSdk
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The program shield's shadow, made off the main thread while home draws. */
@RunWith(RobolectricTestRunner::class)
class ShadowDrawableTest {

    @Test
    fun aDrawWhileTheShadowIsMadeOrAfterItNeverMeetsARecycledBitmap() {
        val drawn = mutableListOf<Bitmap>()
        // Only drawBitmap with a Matrix is overridden, so only bitmaps drawn through that overload
        // are recorded.
        val screen = object : Canvas(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)) {
            override fun drawBitmap(bitmap: Bitmap, matrix: Matrix, paint: Paint?) { drawn += bitmap }
        }
        // lateinit is needed because the mask's draw refers to the shadow before the shadow
        // exists.
        lateinit var shadow: ShadowDrawable
        // the screen is drawn each time the background work draws the mask
        val mask = object : GradientDrawable() {
            override fun draw(canvas: Canvas) {
                super.draw(canvas)
                shadow.shape.draw(screen, Paint())
            }
        }.apply { setSize(40, 40); setColor(Color.BLACK) }
        val source = GradientDrawable().apply { setSize(40, 40); setColor(Color.WHITE) }
        var made = false
        shadow = ShadowDrawable(AppScreens.app, source, mask, GradientDrawable().apply { setColor(Color.GRAY) }, 8f, 2)
        // held here: a drawable keeps its callback weakly
        val view = object : Drawable.Callback {
            override fun invalidateDrawable(who: Drawable) { made = true }
            override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) = Unit
            override fun unscheduleDrawable(who: Drawable, what: Runnable) = Unit
        }
        shadow.callback = view
        shadow.setBounds(0, 0, 40, 40)
        // setBounds invalidates at once; the work's end invalidates again
        made = false
        // The test waits up to awaitSdk(20) for the invalidate that follows the work's end. The
        // earlier one from setBounds was cleared just above.
        assertTrue(awaitSdk(20) { made })
        shadow.shape.draw(screen, Paint())

        assertTrue(drawn.isNotEmpty())
        // Every recorded bitmap, whether drawn during the work or after it, must still be usable.
        assertTrue(drawn.none { it.isRecycled })
    }
}
