/*
 * Turns touches on a RecyclerView into item click and long-press callbacks without consuming any
 * event. Each intercepted event stores the RecyclerView, which the lazily built GestureDetector
 * and its long-press handler use. Both kinds of callback carry the item's adapter position, and
 * items without a position are skipped. With findExactView, the reported view is the innermost
 * child under the touch.
 */
package com.dornevia.ui.catalog.components.recycler

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

open class RecyclerItemTouchListener(
    private val findExactView: Boolean = false,
    private val showPress: Boolean = false,
    private val clickListener: ItemClickListener
) : RecyclerView.OnItemTouchListener {

    lateinit var recyclerView: RecyclerView

    private var showPressed = false


    /**
     * Wraps the lambda in a debounced listener.
     */
    constructor(
        findExactView: Boolean = false,
        showPress: Boolean = false,
        onClickListener: (recyclerView: RecyclerView, view: View, position: Int) -> Unit
    ): this(findExactView, showPress, DebouncedItemClickListener.create(onClickListener))

    private val gestureListener: GestureDetector.SimpleOnGestureListener = object : GestureDetector.SimpleOnGestureListener() {

        override fun onShowPress(event: MotionEvent?) {
            showPressed = showPress
        }

        // Returning true lets the detector's onTouchEvent report the tap on release.
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            recyclerView.findChildViewUnder(e.x, e.y)?.let { view ->
                val targetView = resolveTarget(view, e.x.toInt(), e.y.toInt())
                recyclerView.getChildAdapterPosition(view).takeIf { it != RecyclerView.NO_POSITION }?.let {
                    if (!showPress) clickListener.onItemLongPress(recyclerView, targetView, it)
                    recyclerView.run {
                        // Toggling suppression makes RecyclerView cancel the current touch and
                        // stop scrolling, so the gesture ends after the long press.
                        suppressLayout(true)
                        suppressLayout(false)
                    }
                }
            }
        }

    }

    /**
     * Built on first use, since it needs the RecyclerView's context, which is known only after an
     * event arrives.
     */
    private val gestureDetector: Lazy<GestureDetector> = lazy {
        GestureDetector(recyclerView.context.applicationContext, gestureListener)
    }

    private fun getGestureDetector(): GestureDetector {
        return gestureDetector.value
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        recyclerView = rv
        if (e.actionMasked == MotionEvent.ACTION_DOWN) showPressed = false


        rv.findChildViewUnder(e.x, e.y)?.let { view ->

            val targetView = resolveTarget(view, e.x.toInt(), e.y.toInt())

            // With showPress set, a release after the press was shown clicks here and returns
            // before the detector sees the UP, so the tap is not reported twice.
            if (e.actionMasked == MotionEvent.ACTION_UP && showPressed) {
                showPressed = false
                rv.getChildAdapterPosition(view).takeIf { it != RecyclerView.NO_POSITION }?.let {
                    clickListener.onItemClick(rv, targetView, it)
                }
                return false
            }

            if (getGestureDetector().onTouchEvent(e)) {
                rv.getChildAdapterPosition(view).takeIf { it != RecyclerView.NO_POSITION }?.let {
                    clickListener.onItemClick(rv, targetView, it)
                }
            }
        }

        // Never intercepts, so item views still receive every event.
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}


    /**
     * Returns the view that receives the gesture: the inner child under the point when
     * [findExactView] is set and one is found, otherwise the root view.
     */
    private fun resolveTarget(rootView: View, x: Int, y: Int): View {
        // Converts to the item's own coordinates: a touch at x 130 on an item whose left edge is
        // at 100 searches at x 30.
        return if (!findExactView) rootView
        else findDeepChild(rootView, x - rootView.left, y - rootView.top) ?: rootView
    }

    /**
     * Finds inner child from any view.
     * If the provided view isn't a [ViewGroup] it is returned as is; returns null when no child is found.
     */
    private fun findDeepChild(rootView: View, x: Int, y: Int): View? {
        return when (rootView) {
            is ViewGroup -> (0 until rootView.childCount).map { rootView.getChildAt(it) }.find {
                // A leaf child matches when the point lies within its bounds, edges included. A
                // ViewGroup child is searched in its own coordinates, and that result is returned
                // at once.
                return@find when (it) {
                    is ViewGroup -> return findDeepChild(it, x - it.left, y - it.top)
                    else -> x in it.left..(it.left + it.width) && y in it.top..(it.top + it.height)
                }
            }
            else -> rootView
        }
    }
}
