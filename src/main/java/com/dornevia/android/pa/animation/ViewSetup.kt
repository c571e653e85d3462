package com.dornevia.android.pa.animation

import android.animation.ValueAnimator
import android.view.View
import android.widget.TextView

/**
 * Colour fades of a view's background and a text's colour, from one colour to another.
 */
object ViewSetup {
    private const val DURATION = 500L

    fun animateBackground(view: View, from: Int, to: Int) {
        ValueAnimator.ofArgb(from, to).apply {
            duration = DURATION
            addUpdateListener { view.setBackgroundColor(it.animatedValue as Int) }
        }.start()
    }

    fun animateTextColor(view: TextView, from: Int, to: Int) {
        ValueAnimator.ofArgb(from, to).apply {
            duration = DURATION
            addUpdateListener { view.setTextColor(it.animatedValue as Int) }
        }.start()
    }
}
