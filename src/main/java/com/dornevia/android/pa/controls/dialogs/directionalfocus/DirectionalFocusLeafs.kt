package com.dornevia.android.pa.controls.dialogs.directionalfocus

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.dornevia.android.sdk.connection2.BinauralConnectionState
import com.dornevia.android.sdk.programs.model.flag.ProgramFlag
import com.dornevia.magnify.R
import kotlin.math.atan2
import kotlin.math.hypot
import kotlin.math.min

/**
 * The leafs of the directional-focus chooser: one per direction the hearing aids can focus on,
 * around a centre that stands for no focus. FRONT is drawn at the top, BACK at the bottom, LEFT
 * and RIGHT at the sides. A touch on a leaf is handed to the [DirectionalFocusListener].
 */
class DirectionalFocusLeafs @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    /** The focus directions, named as the hearing aids' smart-speak flags name them. */
    enum class Direction { FRONT, BACK, LEFT, RIGHT }

    /** The chosen focus; RIGHT..BACK are the four directions, NONE none of them. */
    enum class Focus {
        RIGHT, LEFT, FRONT, BACK, NONE;

        /** The smart-speak flag of this direction; NONE has none and throws. */
        fun toSmartSpeak(): ProgramFlag = ProgramFlag.valueOf(name)
    }

    /** A leaf that was touched; EMPTY_CLICK is a touch beside every leaf. */
    enum class Leaf { FRONT, LEFT, RIGHT, BACK, NONE, EMPTY_CLICK }

    private var listener: DirectionalFocusListener? = null

    /** The focus of the current program, drawn highlighted. */
    var selectedFocus: Focus = Focus.NONE
        set(value) {
            field = value
            invalidate()
        }

    /** Which hearing aids are connected: the leaf of a side that is not is drawn disabled. */
    var connectionState: BinauralConnectionState = BinauralConnectionState.TWO_OF_TWO
        set(value) {
            field = value
            invalidate()
        }

    /** Touches are taken only while the leafs are shown. */
    private var shown = false

    /** How far the leafs have grown out of the centre, 0 to 100. */
    private var progress = 100f

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Draws the leafs as they are now into the bounds it is given, so a moving copy of the leafs
     * can stand in for them while they are hidden.
     */
    val viewDrawable: Drawable = object : Drawable() {
        override fun draw(canvas: Canvas) = drawLeafs(canvas, bounds)
        override fun setAlpha(alpha: Int) {}
        override fun setColorFilter(colorFilter: ColorFilter?) {}
        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }

    fun setOnDirectionalFocusClick(listener: DirectionalFocusListener) {
        this.listener = listener
    }

    fun setShown(shown: Boolean) {
        this.shown = shown
    }

    fun setAnimationProgress(percent: Float) {
        progress = percent.coerceIn(0f, 100f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        drawLeafs(canvas, Rect(0, 0, width, height))
    }

    private fun isEnabled(leaf: Leaf): Boolean = when (leaf) {
        Leaf.LEFT -> selectedFocus == Focus.LEFT ||
            BinauralConnectionState.isOnlyLeftConnected(connectionState) ||
            connectionState == BinauralConnectionState.TWO_OF_TWO
        Leaf.RIGHT -> selectedFocus == Focus.RIGHT ||
            BinauralConnectionState.isOnlyRightConnected(connectionState) ||
            connectionState == BinauralConnectionState.TWO_OF_TWO
        else -> true
    }

    /** The middle angle of each leaf in degrees, clockwise from the right. */
    private fun angleOf(leaf: Leaf): Float = when (leaf) {
        Leaf.RIGHT -> 0f
        Leaf.BACK -> 90f
        Leaf.LEFT -> 180f
        else -> 270f
    }

    private fun drawLeafs(canvas: Canvas, bounds: Rect) {
        val size = min(bounds.width(), bounds.height()).toFloat()
        if (size <= 0f) return
        val cx = bounds.exactCenterX()
        val cy = bounds.exactCenterY()
        val inner = size * CENTER_RATIO
        val outer = inner + (size / 2 - inner) * (0.4f + 0.6f * progress / 100f)
        val outerRect = RectF(cx - outer, cy - outer, cx + outer, cy + outer)
        val innerRect = RectF(cx - inner * 1.15f, cy - inner * 1.15f, cx + inner * 1.15f, cy + inner * 1.15f)
        for (leaf in listOf(Leaf.FRONT, Leaf.RIGHT, Leaf.BACK, Leaf.LEFT)) {
            val start = angleOf(leaf) - 45f + GAP_DEGREES
            val sweep = 90f - 2 * GAP_DEGREES
            val path = Path().apply {
                arcTo(outerRect, start, sweep)
                arcTo(innerRect, start + sweep, -sweep)
                close()
            }
            paint.color = ContextCompat.getColor(context, when {
                !isEnabled(leaf) -> R.color.df_leaf_disabled
                leaf.name == selectedFocus.name -> R.color.df_leaf_selected
                else -> R.color.df_leaf
            })
            canvas.drawPath(path, paint)
        }
        paint.color = ContextCompat.getColor(
            context, if (selectedFocus == Focus.NONE) R.color.df_leaf_selected else R.color.df_center)
        canvas.drawCircle(cx, cy, inner, paint)
    }

    /** The leaf under a touch at ([x], [y]) of this view. */
    private fun leafAt(x: Float, y: Float): Leaf {
        val size = min(width, height).toFloat()
        val dx = x - width / 2f
        val dy = y - height / 2f
        val distance = hypot(dx, dy)
        return when {
            distance <= size * CENTER_RATIO -> Leaf.NONE
            distance > size / 2 -> Leaf.EMPTY_CLICK
            else -> {
                val angle = (Math.toDegrees(atan2(dy, dx).toDouble()) + 360 + 45) % 360
                when ((angle / 90).toInt()) {
                    0 -> Leaf.RIGHT
                    1 -> Leaf.BACK
                    2 -> Leaf.LEFT
                    else -> Leaf.FRONT
                }
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!shown) return false
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            performClick()
            val leaf = leafAt(event.x, event.y)
            when {
                leaf == Leaf.EMPTY_CLICK ->
                    listener?.takeIf { it.isDismissible() }?.onScreenClosed()
                isEnabled(leaf) -> listener?.onDirectionalFocusClick(Focus.valueOf(leaf.name))
            }
        }
        return true
    }

    override fun performClick(): Boolean = super.performClick()

    private companion object {
        /** The centre's radius, as a part of the leafs' size. */
        const val CENTER_RATIO = 0.16f
        /** Half the gap between two leafs, in degrees. */
        const val GAP_DEGREES = 3f
    }
}
