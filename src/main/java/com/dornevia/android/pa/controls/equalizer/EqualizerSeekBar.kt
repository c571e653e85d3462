/*
 * Draws a vertical seek bar and maps touch drags to progress from 0 to 240, in 20-unit steps that
 * stand for band values -6 to +6. onSizeChanged sets the track geometry. onDraw derives the
 * thumb's y position from progress, paints the fill, track and thumb, stores the thumb centre and
 * notifies the thumb listener. The owning component reads thumbPosition in that callback.
 * setBandValue sets progress directly or through a ValueAnimator, and the change listener is
 * called only from onTouchEvent.
 */
package com.dornevia.android.pa.controls.equalizer

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import com.dornevia.android.patientapp.StyleableIds
import com.dornevia.magnify.R
import kotlin.math.abs

/**
 * Custom seek bar that controls the [EqualizerView]'s shape
 */
class EqualizerSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatSeekBar(context, attrs, defStyleAttr) {

    /**
     * Called at the end of every onDraw, after the thumb centre has been stored.
     */
    interface ThumbListener {
        fun onThumbMoved()
    }

    private val paint = Paint()
    private val fillColor: Int
    private val cornerRadius: Int
    private var changeListener: SeekBar.OnSeekBarChangeListener? = null
    private val thumbRadius: Float
    private val lineColor: Int
    private val lineWidth: Int
    private val thumbColor: Int
    /**
     * Written by drawThumb and read by thumbPosition and the touch hit box; both stay 0 until the
     * first draw.
     */
    private var thumbY = 0F
    private var thumbX = 0F
    /**
     * Track length in pixels, excluding thumbOffset and thumbPadding at both ends; set in
     * onSizeChanged.
     */
    private var trackHeight = 0F

    /**
     * Share of the track above the touch point, updated only while dragging.
     */
    private var fraction: Float

    private val thumbPadding = resources.getDimension(R.dimen.equalizer_bar_padding)
    private val interpolator = AccelerateDecelerateInterpolator()
    private var centerX = 0f

    internal var thumbListener: ThumbListener? = null

    private var animator: ValueAnimator? = null

    companion object {
        /*
        Animation time in ms for every two steps of value
         */
        private const val ANIM_DURATION = 150
    }

    init {
        isSoundEffectsEnabled = false
        max = 20 * 12 // values -6..+6, every step is 20 progress units
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On API 30 and above, accessibility services read the class name as the state
            // description.
            stateDescription = EqualizerSeekBar::class.simpleName
        }

        val defaultColor = context.getColor(R.color.skinnableColorPrimary)
        val array = context.obtainStyledAttributes(
            attrs,
            StyleableIds.EqualizerSeekBar,
            defStyleAttr,
            0
        )
        // Attributes are read by index into StyleableIds.EqualizerSeekBar, so these indices must
        // match that array's order.
        fillColor = array.getColor(0, context.getColor(R.color.bg_3))
        cornerRadius = array.getDimension(1, 0f).toInt()
        thumbRadius = array.getDimension(4, 10f)
        lineColor = array.getColor(2, defaultColor)
        lineWidth = array.getDimension(5, 10f).toInt()
        thumbColor = array.getColor(3, defaultColor)
        array.recycle()

        fraction = progress.toFloat() / max

        paint.isDither = true
        paint.isAntiAlias = true
    }

    /**
     * Paints the part of the track above the thumb, from its top end down to topY; at full
     * progress there is none to paint.
     */
    private fun drawFill(canvas: Canvas, topY: Float) {
        if (progress < max) {
            paint.color = fillColor
            val rect = RectF(
                centerX - lineWidth / 2,
                thumbOffset + thumbPadding,
                centerX + lineWidth / 2,
                topY
            )
            canvas.drawRoundRect(
                rect,
                cornerRadius.toFloat(),
                cornerRadius.toFloat(),
                paint
            )
        }
    }

    /**
     * Paints the part from the thumb down to the bottom end of the track in lineColor.
     */
    private fun drawTrack(canvas: Canvas, topY: Float) {
        paint.color = lineColor
        val rect = RectF(
            centerX - lineWidth / 2,
            topY,
            centerX + lineWidth / 2,
            height - thumbOffset - thumbPadding
        )
        canvas.drawRoundRect(
            rect,
            cornerRadius.toFloat(),
            cornerRadius.toFloat(),
            paint
        )
    }

    private fun drawThumb(canvas: Canvas, topY: Float) {
        paint.color = thumbColor
        paint.clearShadowLayer()
        thumbX = centerX
        thumbY = topY

        canvas.drawCircle(thumbX, topY, thumbRadius, paint)
        // Runs on every redraw, so listeners get a fresh position after each progress change that
        // causes one.
        thumbListener?.onThumbMoved()
    }

    /**
     * For example, progress 160 gives 160 / 20 - 6 = 2.
     */
    val bubbleValue: Int
        get() = progress / 20 - 6

    val thumbPosition: EqualizerComponent.ThumbPosition
        get() {
            val rect = Rect()
            this.getHitRect(rect)
            // getHitRect gives this view's bounds in its parent, so adding the thumb centre puts
            // the point in parent coordinates.
            val x = rect.left + thumbX.toInt()
            val y = rect.top + thumbY.toInt()
            return EqualizerComponent.ThumbPosition(x, y)
        }

    @Synchronized
    override fun onDraw(canvas: Canvas) {
        // For example, progress 120 of 240 puts the thumb halfway, at trackHeight * 0.5 +
        // thumbOffset + thumbPadding.
        val topY: Float = trackHeight * (1 - progress.toFloat() / max) + thumbOffset + thumbPadding
        drawFill(canvas, topY)
        drawTrack(canvas, topY)
        drawThumb(canvas, topY)
    }

    override fun onSizeChanged(newWidth: Int, newHeight: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight)
        this.centerX = newWidth / 2f
        this.trackHeight = newHeight - thumbOffset * 2 - thumbPadding * 2
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_UP -> changeListener?.onStopTrackingTouch(this)
            MotionEvent.ACTION_MOVE -> {
                val y = event.y.toInt()
                // The top of the drag range is thumbRadius pixels down. For example, y =
                // thumbRadius + trackHeight / 2 gives fraction 0.5 and progress 120. Only values
                // above 1 are clamped here.
                fraction = 1 - (y - thumbRadius) / trackHeight
                if (fraction > 1) {
                    fraction = 1f
                }
                progress = (max * fraction).toInt()
                changeListener?.onProgressChanged(this, progress, true)
            }
            MotionEvent.ACTION_CANCEL ->
                changeListener?.onStopTrackingTouch(this)
        }

        // Hit box reaches 100 px beyond the thumb on every side. If this returns false on
        // ACTION_DOWN, the platform stops sending the rest of that gesture to this view.
        val within = event.x >= thumbX - thumbRadius - 100f &&
                event.x <= thumbX + thumbRadius + 100f &&
                event.y <= thumbY + thumbRadius + 100f &&
                event.y >= thumbY - thumbRadius - 100f

        return within
    }

    override fun setOnSeekBarChangeListener(listener: SeekBar.OnSeekBarChangeListener?) {
        // Not passed to super, so the base SeekBar never calls it.
        changeListener = listener
    }

    fun setBandValue(value: Int, animate: Boolean) {
        if (!animate) {
            animator?.cancel()
            // Maps band value to progress, for example -6 gives 0 and +6 gives 240.
            progress = 20 * (value + 6)
        } else {
            animator?.cancel()
            animator = ValueAnimator.ofInt(progress, 20 * (value + 6))

            // Duration uses integer division, 150 ms per two steps. For example, moving from 6
            // steps to 10 steps gives 4 / 2 * 150 = 300 ms, while a single step gives 0 ms.
            animator?.let { anim ->
                anim.duration =
                    (abs(progress / 20 - (value + 6)) / 2) * EqualizerSeekBar.ANIM_DURATION.toLong()
                anim.interpolator = interpolator
                anim.addUpdateListener {
                    // Each frame sets progress; the following redraw moves the thumb and, through
                    // the thumb listener, the curve.
                    progress = it.animatedValue as Int
                }
                anim.start()
            }
        }
    }
}
