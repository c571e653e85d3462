/*
 * Moves a PageIndicatorView's worm animation in step with a horizontal RecyclerView.
 * setupWithRecyclerView adds a scroll listener that, on each scroll, finds the first visible item,
 * measures how far it has slid past the left edge as a fraction of its width, eases that fraction,
 * and passes the index and fraction to onPageScrolled. The pixel offset argument is always 0, so
 * the indicator works only from the index and fraction.
 */
package com.dornevia.android.pa.ui.save_program

import android.content.Context
import android.util.AttributeSet
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rd.PageIndicatorView
import kotlin.math.abs

/**
 * A view that displays the currently selected page of a [RecyclerView].
 * To connect the view to your recycler view,
 * use the [setupWithRecyclerView] function.
 */
class WormPageIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PageIndicatorView(context, attrs, defStyleAttr) {

    private lateinit var recyclerView: RecyclerView

    /**
     * Connect a [RecyclerView] to this indicator view.
     */
    fun setupWithRecyclerView(rv: RecyclerView) {
        this.recyclerView = rv
        rv.addOnScrollListener(PercentageScrollListener { pageIndex, positionOffset ->
            onPageScrolled(pageIndex, positionOffset, 0)
        })
    }

    /**
     * Turns raw pixel scrolling into a page index plus a fraction between 0 and 1.
     */
    private class PercentageScrollListener(
        private val dispatchPercentage: (Int, Float) -> Unit
    ) : RecyclerView.OnScrollListener() {

        private val interpolator = FastOutLinearInInterpolator()

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Any other layout manager, or none, fails this cast with an exception.
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager

            // Vertical lists are rejected on their first scroll event, not at setup.
            if (layoutManager.orientation != LinearLayoutManager.HORIZONTAL) {
                throw IllegalArgumentException(
                    "LinearLayoutManager orientation must be set to LinearLayoutManager.HORIZONTAL"
                )
            }

            // NO_POSITION comes back when nothing is laid out, for example with an empty adapter.
            val firstViewIndex = layoutManager.findFirstVisibleItemPosition()
            if (firstViewIndex == RecyclerView.NO_POSITION) {
                // No item is visible
                return
            }

            val firstView = layoutManager.findViewByPosition(firstViewIndex)
            val firstViewLeft = firstView?.left ?: 0
            val firstViewWidth = firstView?.width ?: 0
            // Example: an item whose left edge is at -270 with width 360 gives 270 / 360 = 0.75,
            // meaning three quarters of the way to the next page.
            val percentage = abs(firstViewLeft * -1 / firstViewWidth.toFloat())
            // The interpolator keeps 0 at 0 and 1 at 1, but early values grow slowly, so the worm
            // starts moving gently and speeds up.
            val scrollPercentage = interpolator.getInterpolation(percentage)

            dispatchPercentage(firstViewIndex, scrollPercentage)
        }
    }
}
