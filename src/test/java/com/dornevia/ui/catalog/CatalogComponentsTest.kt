/*
 * Tests catalog UI components in Robolectric under a Material Components theme. The worm page
 * indicator and the segment progress step are driven by a ViewPager2. A debounced click listener
 * is checked against real elapsed time. The volume bubble and the list item's switch are checked
 * for their visible states and callbacks. pager builds a ViewPager2 measured and laid out at 1000
 * by 500 px with blank full-size pages, so fake drags and page changes work on real widths.
 */
package com.dornevia.ui.catalog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.dornevia.ui.catalog.components.ListItem
import com.dornevia.ui.catalog.components.ProgressIndicatorStep
import com.dornevia.ui.catalog.components.WadsVolumeBubble
import com.dornevia.ui.catalog.components.WormPageIndicator
import com.dornevia.ui.catalog.components.recycler.DebouncedItemClickListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CatalogComponentsTest {

    private val context: Context =
        ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.Theme_MaterialComponents_Light)

    private fun pager(pages: Int) = ViewPager2(context).apply {
        adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = pages
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                View(parent.context).apply { layoutParams = ViewGroup.LayoutParams(-1, -1) }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
        }
        // Without a measure and layout the pager has zero width, and fake drags would not move any
        // page.
        measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1000, 500)
    }

    @Test
    fun wormIndicatorFollowsThePagerScroll() {
        val vp = pager(3)
        val indicator = WormPageIndicator(context).apply { setCount(3) }
        indicator.setupWithPageView2(vp)

        vp.beginFakeDrag()
        // 400 px is 40 % of a 1000 px page, short of half, so the selection stays at 0. 200 px
        // more makes 60 %, and the selection moves to 1.
        vp.fakeDragBy(-400f)
        assertEquals(0, indicator.selection) // the worm has not passed half way yet
        vp.fakeDragBy(-200f)
        assertEquals(1, indicator.selection)
        vp.endFakeDrag()
    }

    @Test
    fun itemClicksInsideTheDelayAreDropped() {
        val clicks = mutableListOf<Int>()
        val listener = object : DebouncedItemClickListener(100) {
            override fun onDebouncedClick(rv: RecyclerView, view: View, position: Int) {
                clicks += position
            }
        }
        val rv = RecyclerView(context)
        // Click 1 passes, and click 2 arrives within the 100 ms delay and is dropped. Click 3
        // comes after a real 150 ms sleep and passes.
        listener.onItemClick(rv, rv, 1)
        listener.onItemClick(rv, rv, 2)
        Thread.sleep(150)
        listener.onItemClick(rv, rv, 3)
        assertEquals(listOf(1, 3), clicks)
    }

    @Test
    fun volumeBubbleShowsLevelOrIcon() {
        val bubble = WadsVolumeBubble(context, Robolectric.buildAttributeSet().build())
        val text = bubble.binding.volumeText
        val icon = bubble.binding.volumeIcon

        // A volume of 7 shows the text "7" and hides the icon.
        bubble.volume = 7
        assertEquals(View.VISIBLE to View.GONE, text.visibility to icon.visibility)
        assertEquals("7", text.text.toString())
        // -1 swaps to the icon.
        bubble.volume = -1 // disconnected
        assertEquals(View.GONE to View.VISIBLE, text.visibility to icon.visibility)
        bubble.equalizerVolume = 0 // no icon for the equalizer level
        assertEquals("0", text.text.toString())
        assertEquals(View.VISIBLE to View.GONE, text.visibility to icon.visibility)
        // Muting shows the icon again, even with the equalizer text set.
        bubble.muted = true
        assertEquals(View.GONE to View.VISIBLE, text.visibility to icon.visibility)
    }

    @Test
    fun progressStepFillsUpToTheSelectedSegment() {
        // With four segments and a default selection of 2, the first two segments are filled.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.segmentCount, "4")
            .addAttribute(R.attr.segmentDefaultSelection, "2")
            .build()
        val step = ProgressIndicatorStep(context, attrs)
        fun selected() = (0 until step.childCount).map { step.getChildAt(it).isSelected }

        assertEquals(listOf(true, true, false, false), selected())
        // selectSegment(2) fills through the third segment. 5 is outside the four segments and
        // throws.
        step.selectSegment(2)
        assertEquals(listOf(true, true, true, false), selected())
        assertThrows(IllegalArgumentException::class.java) { step.selectSegment(5) }

        val vp = pager(3)
        // Attaching rebuilds the segments from the pager's 3 pages, and only the first page is
        // selected.
        step.attachViewPager(vp)
        assertEquals(listOf(true, false, false), selected())
        // Passing false moves to page 1 without scrolling, so the step updates at once.
        vp.setCurrentItem(1, false)
        assertEquals(listOf(true, true, false), selected())
    }

    @Test
    fun switchSetSilentlySkipsTheCallbacks() {
        val item = ListItem(context)
        val calls = mutableListOf<String>()
        item.setSwitchCallbacks({ calls += "on" }, { calls += "off" })

        // The silent set to true adds no "on". A normal uncheck afterwards still calls "off", so
        // the callbacks stay attached.
        item.setTrailingSwitchCheckedSilently(true)
        item.binding.trailingSwitchButton.isChecked = false
        assertEquals(listOf("off"), calls)
    }
}
