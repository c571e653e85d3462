/*
 * Draws three evenly spaced dots and brightens one at a time. A repeating linear ValueAnimator
 * counts from 0 to 3 over 900 ms, and each frame stores the count modulo 3 in activeDot and
 * invalidates. onDraw paints that dot at alpha 255 and the others at 80. Both stopAnimating and
 * detaching cancel the animator, but only stopAnimating resets the view to all-dimmed.
 */
package com.dornevia.ui.catalog.components.utils.animation

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.dornevia.ui.catalog.R
import com.dornevia.ui.catalog.util.getColorFromRes
import kotlin.math.min

/**
 * Three loading dots; while animating, the highlighted dot steps from left to right.
 */
class LoadingIndicatorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = context.getColorFromRes(R.color.fg_2) }

    // -1 while stopped: all dots are drawn dimmed
    private var activeDot = -1

    private val animator = ValueAnimator.ofInt(0, DOTS).apply {
        duration = STEP_MS * DOTS
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener {
            // The count reaches 3 only at the end of a cycle; modulo maps it back to dot 0 rather
            // than to a dot that does not exist.
            activeDot = (it.animatedValue as Int) % DOTS
            invalidate()
        }
    }

    fun startAnimating() {
        if (!animator.isStarted) animator.start()
    }

    fun stopAnimating() {
        animator.cancel()
        activeDot = -1
        invalidate()
    }

    override fun onDetachedFromWindow() {
        animator.cancel()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        val slot = width / DOTS.toFloat()
        // The radius fits both the height and a third of each slot: a 90 by 20 view gives slot 30
        // and radius min(10, 10) = 10.
        val radius = min(height / 2f, slot / 3f)
        for (i in 0 until DOTS) {
            paint.alpha = if (i == activeDot) 255 else 80
            canvas.drawCircle(slot * i + slot / 2, height / 2f, radius, paint)
        }
    }

    private companion object {
        const val DOTS = 3
        const val STEP_MS = 300L
    }
}
