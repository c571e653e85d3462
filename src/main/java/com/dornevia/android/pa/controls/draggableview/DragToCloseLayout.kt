package com.dornevia.android.pa.controls.draggableview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper

/**
 * A layout whose first child can be dragged down; released past half its height (or flung down)
 * it slides out and the [DragListener] is told, otherwise it settles back to the top.
 */
class DragToCloseLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var dragListener: DragListener? = null
    private val dragHelper: ViewDragHelper by lazy {
        ViewDragHelper.create(this, 1f, ViewDragCallback(this, getChildAt(0)))
    }

    /** How far the content travels before it counts as closed: the layout's height. */
    val draggableRange: Int get() = height

    fun setDragListener(listener: DragListener) {
        dragListener = listener
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean =
        isEnabled && getChildAt(0).isEnabled && dragHelper.shouldInterceptTouchEvent(event)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        dragHelper.processTouchEvent(event)
        return true
    }

    override fun computeScroll() {
        if (dragHelper.continueSettling(true)) ViewCompat.postInvalidateOnAnimation(this)
    }

    internal fun settle(top: Int) {
        if (dragHelper.settleCapturedViewAt(getChildAt(0).left, top)) ViewCompat.postInvalidateOnAnimation(this)
    }

    internal fun onClosed() {
        dragListener?.onDismissed()
    }

    internal fun onDragStarted() {}

    internal fun onPositionChanged() {
        invalidate()
    }
}
