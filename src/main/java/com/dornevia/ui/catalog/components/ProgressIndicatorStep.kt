/*
 * Draws a horizontal, step-style progress bar made of equally weighted segment views and marks
 * every segment up to and including the selected one as selected. The segment count and a
 * one-based default selection come from XML attributes when the view is built. Once a ViewPager2
 * is passed to attachViewPager, its adapter's item count can replace the count and each page
 * change moves the selection. If requested, an adapter data observer rebuilds the segments when
 * the count changes. The page callback and the observer are unregistered when the view leaves the
 * window.
 */
package com.dornevia.ui.catalog.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.forEachIndexed
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dornevia.ui.catalog.R
import com.dornevia.ui.catalog.util.inflate

class ProgressIndicatorStep @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Set only by attachViewPager, so it stays uninitialized if the view is never linked to a
     * pager.
     */
    private lateinit var viewPager: ViewPager2
    /**
     * Records whether dataObserver was registered, so detaching unregisters it only in that case.
     */
    private var observingAdapter = false

    private var segmentCount = 1
    /**
     * One-based, unlike selectedSegment, which holds a zero-based child index.
     */
    private var defaultSelection = 1
    private var selectedSegment = 1

    private val pageChangeListener =
        object : ViewPager2.OnPageChangeCallback() {
            // Page positions map one-to-one onto segment indices.
            override fun onPageSelected(position: Int) {
                selectSegment(position)
            }
        }

    private val dataObserver =
        object : RecyclerView.AdapterDataObserver() {
            // Only reacts to full data-set changes. The segments are rebuilt only when the item
            // count differs, and the old selection is clamped into the new range. For example,
            // index 4 with a new count of 3 becomes 2, and a count of 0 clamps to 0.
            override fun onChanged() {
                if (viewPager.adapter != null && segmentCount != viewPager.adapter?.itemCount) {
                    segmentCount = viewPager.adapter?.itemCount ?: 0
                    createSegments()
                    selectSegment(selectedSegment.coerceIn(0, maxOf(segmentCount - 1, 0)))
                }
            }
        }

    init {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)

        orientation = HORIZONTAL
        showDividers = SHOW_DIVIDER_MIDDLE
        layoutDirection = View.LAYOUT_DIRECTION_LTR
        // The angle comes from an integer resource, so resource qualifiers can flip the bar while
        // the layout direction stays forced to LTR.
        rotation = context.resources.getInteger(R.integer.layout_direction_for_progress_step_indicator).toFloat()

        val a = context.obtainStyledAttributes(attrs, R.styleable.ProgressIndicatorStep, 0, 0)

        // Combined with SHOW_DIVIDER_MIDDLE, this drawable is drawn between adjacent segments
        // only.
        dividerDrawable = ContextCompat.getDrawable(context, R.drawable.segment_divider)
        segmentCount = a.getInteger(R.styleable.ProgressIndicatorStep_segmentCount, 1)
        defaultSelection = a.getInteger(R.styleable.ProgressIndicatorStep_segmentDefaultSelection, 1)

        a.recycle()

        createSegments()

        weightSum = segmentCount.toFloat()

        // Converts the one-based attribute to a child index. A default selection of 3 selects
        // children 0, 1 and 2.
        selectSegment(defaultSelection - 1)
    }

    /**
     * Registrations are not restored on a later attach, so attachViewPager has to be called again
     * after re-attaching.
     */
    override fun onDetachedFromWindow() {
        // The view may be used without ever being attached to a ViewPager2
        if (::viewPager.isInitialized) {
            if (observingAdapter) {
                viewPager.adapter?.unregisterAdapterDataObserver(dataObserver)
            }

            viewPager.unregisterOnPageChangeCallback(pageChangeListener)
        }

        super.onDetachedFromWindow()
    }

    private fun createSegments() {
        // Discards all existing segments, so the selection has to be re-applied afterwards.
        this.removeAllViews()
        // Each child gets a weight of 1, so with the sum equal to the count every segment takes
        // the same share of the width.
        weightSum = segmentCount.toFloat()

        for (i in 0 until segmentCount) {
            val view = context.inflate(R.layout.progress_indicator_step_segment)

            view.setBackgroundResource(
                when (i) {
                    // With a single segment, index 0 matches this branch first, so it gets the
                    // first-step background rather than the last-step one.
                    0 -> R.drawable.progress_indicator_first_step_background
                    segmentCount - 1 -> R.drawable.progress_indicator_last_step_background
                    else -> R.drawable.progress_indicator_step_background
                }
            )

            view.layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT).apply {
                weight = 1f
            }

            addView(view)
        }

        requestLayout()
    }

    /**
     * Attach a ViewPager2 whose page changes update the selected segment.
     *
     * @param vp ViewPager2 whose adapter defines the number of segments.
     * @param observeDataSet True if you want the ViewPager2 adapter's DataObserver to change
     *                       the number of segments automatically. False otherwise.
     */
    fun attachViewPager(vp: ViewPager2, observeDataSet: Boolean = false) {
        // If the adapter is null, the current segment count is kept and no observer is registered.
        observingAdapter = observeDataSet

        if (vp.adapter != null && segmentCount != vp.adapter?.itemCount) {
            segmentCount = vp.adapter?.itemCount ?: 0
            createSegments()
        }

        viewPager = vp
        vp.registerOnPageChangeCallback(pageChangeListener)

        if (observeDataSet) {
            vp.adapter?.registerAdapterDataObserver(dataObserver)
        }

        // Syncs the bar to the page already showing, because the callback only fires on later page
        // changes.
        selectSegment(vp.currentItem)
    }

    /**
     * Update the selected segment and apply the change to all segments.
     *
     * @param segment Index of a segment to be selected.
     */
    @JvmOverloads
    fun selectSegment(segment: Int, async: Boolean = false, postAction: Runnable? = null) {
        require(segment <= segmentCount && segment >= 0) {
            "Segment index must be between 1 and $segmentCount"
        }

        // Gives a filled-progress look. Selecting 2 in five segments marks children 0–2 selected
        // and 3–4 unselected.
        forEachIndexed { index, child ->
            child.isSelected = index <= segment
        }

        selectedSegment = segment
    }

    @JvmOverloads
    fun setProperTab(tabNumber: Int) {
        // Expects the same zero-based index as selectSegment.
        selectSegment(tabNumber, false)
    }
}
