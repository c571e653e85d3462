/*
 * Wraps a SeekBar so callers work in whole volume steps, while the underlying progress runs at a
 * finer resolution of volumeControlSmoothness units per step. A press inside the widened thumb
 * area starts a normal drag. A press elsewhere moves the volume by one step toward that side,
 * honouring right-to-left layouts, and ends the gesture. Listener callbacks report drag start and
 * end, release, increases, decreases and progress changes. lastProgress holds the last reported
 * value, so ACTION_UP only reports a change that has not already been sent.
 */
package com.dornevia.android.pa.controls.volumecontrol

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import com.dornevia.magnify.R
import com.dornevia.android.hearing.util.dpToPx
import com.dornevia.ui.catalog.util.isDirectionRtl

class VolumeControlSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatSeekBar(context, attrs) {
    companion object {
        const val DEFAULT_SMOOTHNESS = 100
    }

    private var touchMargin = dpToPx(20, context)

    /**
     * Progress units per volume step. A max or progress stored earlier is not rescaled when this
     * changes, and zero would make the progressValue getter divide by zero.
     */
    var volumeControlSmoothness = DEFAULT_SMOOTHNESS

    /**
     * Whole steps: with smoothness 100, a raw progress of 350 reads as 3 because the division
     * truncates, and setting 4 stores 400.
     */
    var progressValue: Int
        get() = super.getProgress() / volumeControlSmoothness
        set(value) {
            super.setProgress(value * volumeControlSmoothness)
        }

    /**
     * For example, 10 steps at smoothness 100 gives a max of 1000.
     */
    fun setMaxValue(steps: Int) {
        this.max = steps * volumeControlSmoothness
    }

    /**
     * Raw progress last passed to the listener or recorded at a thumb press; it is compared
     * against the current progress at ACTION_UP.
     */
    private var lastProgress = 0
    var side = 2
    var onSeekBarListener: VolumeControlListener? = null

    init {
        // Attribute values override the defaults, and the typed array is recycled once both are
        // read.
        val array = context.obtainStyledAttributes(attrs, R.styleable.VolumeControlSeekBar, 0, 0)
        volumeControlSmoothness =
            array.getInt(R.styleable.VolumeControlSeekBar_smoothnessValue, DEFAULT_SMOOTHNESS)
        side = array.getInt(R.styleable.VolumeControlSeekBar_sideProgress, 2)
        array.recycle()
    }

    // The touch's x where the thumb's bounds are measured: they start after the padding, less the thumb offset.
    private fun thumbX(event: MotionEvent) = event.x - paddingLeft + thumbOffset

    // The thumb's hit area is widened by touchMargin on the sides and bottom.
    private fun isTouchOnThumb(event: MotionEvent): Boolean {
        val bounds: Rect = thumb.bounds
        val x = thumbX(event)
        // Vertically the upper limit is the view's top less the margin, not the thumb's top, so
        // any press above the thumb's bottom edge counts.
        return (x >= bounds.left.minus(touchMargin) &&
                x <= bounds.right.plus(touchMargin) &&
                event.y <= bounds.bottom.plus(touchMargin) &&
                event.y >= -touchMargin)
    }

    private fun onLeftOfThumb() {
        if (context.isDirectionRtl()) {
            decreaseVolume()
        } else {
            increaseVolume()
        }
        notifyProgressChanged()
    }

    private fun notifyProgressChanged() {
        lastProgress = progress
        onSeekBarListener?.onProgressChanged2(this)
    }

    private fun decreaseVolume() {
        stepDown()
        onSeekBarListener?.onDecreased()
    }

    private fun increaseVolume() {
        stepUp()
        onSeekBarListener?.onIncreased()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) {
            return false
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // A tap beside the thumb moves it by a single step instead of jumping.
                return if (isTouchOnThumb(event)) {
                    lastProgress = progress
                    true
                } else {
                    // A press at or beyond the thumb's left edge goes to onLeftOfThumb and any
                    // other press to onRightOfThumb. Returning false means this view gets no
                    // further events of the gesture, so no drag follows.
                    if (thumbX(event) >= thumb.bounds.left) {
                        onLeftOfThumb()
                    } else if (thumbX(event) <= thumb.bounds.right) {
                        onRightOfThumb()
                    }
                    false
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // Sent on every move event, not only the first one.
                onSeekBarListener?.onDraggingChanged(true)
            }

            MotionEvent.ACTION_UP -> {
                performClick()
                onSeekBarListener?.onDraggingChanged(false)
                onSeekBarListener?.onTouchReleased()
                // Skipped when the drag ended where it began.
                if (lastProgress != progress) {
                    notifyProgressChanged()
                }
            }
        }
        // The base SeekBar still handles the event, which is what moves the thumb during a drag.
        return super.onTouchEvent(event)
    }

    private fun onRightOfThumb() {
        if (context.isDirectionRtl()) {
            increaseVolume()
        } else {
            decreaseVolume()
        }
        notifyProgressChanged()
    }

    /**
     * Steps are scaled to raw units, and the base class clamps the result to the range 0 to max.
     */
    fun stepUp(steps: Int = 1) {
        progress += steps * volumeControlSmoothness
    }

    fun stepDown(steps: Int = 1) {
        progress -= steps * volumeControlSmoothness
    }

    interface VolumeControlListener {
        fun onTouchReleased()
        fun onProgressChanged2(seekBar: SeekBar)
        fun onDraggingChanged(isDragging: Boolean)
        fun onDecreased()
        fun onIncreased()
    }
}
