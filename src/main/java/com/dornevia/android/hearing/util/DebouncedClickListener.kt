package com.dornevia.android.hearing.util

import android.view.View
import kotlin.jvm.JvmStatic

/**
 * Replacement for {@link View#OnClickListener} that prevents receiving double-clicks (or clicks within a time window)
 *
 * @param minDelay the time window during which a click event handler will not gets called
 */
abstract class DebouncedClickListener(private val minDelay: Long) :
    View.OnClickListener {
    /**
     * Starting at 0 lets the first click through, since the clock is far past any delay.
     */
    private var lastClickTime: Long = 0
    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // The window counts from the previous click, whether it was handled or not.
        if (currentTimeMillis - lastClickTime >= minDelay) {
            onDebouncedClick(v)
        }
        // Set for suppressed clicks too, so tapping faster than minDelay keeps blocking every tap
        // after the first.
        lastClickTime = currentTimeMillis
    }

    abstract fun onDebouncedClick(v: View)

    companion object {
        @JvmStatic
        fun wrap(onClickListener: View.OnClickListener): View.OnClickListener {
            // Fixed 500 ms window; use wrapWithDelay for another period.
            return object : DebouncedClickListener(500) {
                override fun onDebouncedClick(v: View) {
                    onClickListener.onClick(v)
                }
            }
        }

        @JvmStatic
        fun wrapWithDelay(
            onClickListener: View.OnClickListener,
            onClickDebouncePeriod: Long
        ): View.OnClickListener {
            return object : DebouncedClickListener(onClickDebouncePeriod) {
                override fun onDebouncedClick(v: View) {
                    onClickListener.onClick(v)
                }
            }
        }

    }
}
