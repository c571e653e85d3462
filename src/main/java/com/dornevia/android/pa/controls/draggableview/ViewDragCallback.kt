/*
 * Drives vertical-only dragging of one container inside a DragToCloseLayout through
 * ViewDragHelper. Position callbacks store the container's top in dragOffset, which the release
 * and idle handling compare with draggableRange. A release between the two ends settles either to
 * the range or back to zero, and coming to rest at the range calls onClosed.
 */
package com.dornevia.android.pa.controls.draggableview

import android.view.View
import androidx.customview.widget.ViewDragHelper

internal class ViewDragCallback(private val dragToCloseLayout: DragToCloseLayout,
                                private val draggableContainer: View) : ViewDragHelper.Callback() {

    private var lastDragState: Int = 0
    private var dragOffset = 0

    override fun tryCaptureView(child: View, pointerId: Int): Boolean {
        return child == draggableContainer
    }

    override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
        // this parameters that are about to be returned completely ignore current changes over X axis
        return child.left
    }

    /**
     * Keeps top between the layout's top padding and draggableRange; with padding 0 and range 600,
     * a top of 650 becomes 600.
     */
    override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
        val topBound = dragToCloseLayout.paddingTop
        val bottomBound = dragToCloseLayout.draggableRange
        val newTop = Math.min(Math.max(top, topBound), bottomBound)
        return newTop
    }

    override fun getViewVerticalDragRange(child: View): Int {
        return dragToCloseLayout.draggableRange
    }

    override fun onViewDragStateChanged(state: Int) {
        if (state == lastDragState) return // no change

        // Only a change from dragging or settling to idle counts as a stop, so repeated idle
        // reports are ignored.
        if ((lastDragState == ViewDragHelper.STATE_DRAGGING
                        || lastDragState == ViewDragHelper.STATE_SETTLING)
                && state == ViewDragHelper.STATE_IDLE) {
            // the view stopped dragging
            if (dragOffset >= dragToCloseLayout.draggableRange)
                dragToCloseLayout.onClosed()

        }
        if (state == ViewDragHelper.STATE_DRAGGING) {
            dragToCloseLayout.onDragStarted()
        }
        lastDragState = state
    }

    override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
        dragOffset = top
        dragToCloseLayout.onPositionChanged()
    }

    override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
        // A release at zero or at the range needs no settling.
        if (dragOffset == 0 || dragOffset >= dragToCloseLayout.draggableRange) return

        // With range 600, a release at offset 320 settles to 600 because 320 > 300, while one at
        // 200 returns to 0 unless yvel exceeds 800.
        val isFlying = yvel > 800
        val isOverHalf = dragOffset > (0.5f * dragToCloseLayout.draggableRange).toInt()
        dragToCloseLayout.settle(if (isFlying || isOverHalf) dragToCloseLayout.draggableRange else 0)
    }
}
