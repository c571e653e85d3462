/*
 * Ties a PageIndicatorView to a ViewPager2. It forwards each scroll position and fraction from the
 * pager into the indicator's inherited onPageScrolled, so the dots follow the swipe.
 */
package com.dornevia.ui.catalog.components

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager2.widget.ViewPager2
import com.rd.PageIndicatorView

class WormPageIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PageIndicatorView(context, attrs, defStyleAttr) {

    /**
     * Each call registers another callback, so calling this twice on the same pager sends every
     * scroll event twice.
     */
    fun setupWithPageView2(vp: ViewPager2) {
        vp.registerOnPageChangeCallback(PageChangeCallback { position, positionOffset ->
            onPageScrolled(
                position,
                positionOffset,
                0
            )
        })
    }

    /**
     * Only the position and the fractional offset are passed on, and the pixel offset is replaced
     * with 0 before it reaches the indicator.
     */
    private class PageChangeCallback(
        private val dispatchPercentage: (Int, Float) -> Unit
    ) : ViewPager2.OnPageChangeCallback() {

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            dispatchPercentage(position, positionOffset)
        }

    }

}
