// Stand-in for com.romandanylyk:pageindicatorview (not served by Maven Central): only what the app calls.
// Draws one dot per page and a "worm" for the selection that stretches toward the next page while scrolling.
package com.rd

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.rd.animation.type.AnimationType

open class PageIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val radius = 4 * resources.displayMetrics.density
    private val spacing = 8 * resources.displayMetrics.density
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.LTGRAY }
    private val wormPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY }
    private val worm = RectF()

    private var count = 0
    private var position = 0
    private var offset = 0f

    /** Page whose dot the worm mostly covers. */
    val selection: Int
        get() = if (offset > 0.5f && position + 1 < count) position + 1 else position

    fun setCount(count: Int) {
        this.count = count
        requestLayout()
        invalidate()
    }

    /** The stand-in always draws the worm, the only type the app asks for. */
    fun setAnimationType(type: AnimationType) = Unit

    fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        this.position = position.coerceIn(0, maxOf(count - 1, 0))
        this.offset = positionOffset
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val w = (count * 2 * radius + maxOf(count - 1, 0) * spacing).toInt() + paddingLeft + paddingRight
        val h = (2 * radius).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec))
    }

    private fun centerX(page: Int) = paddingLeft + radius + page * (2 * radius + spacing)

    override fun onDraw(canvas: Canvas) {
        if (count == 0) return
        val cy = paddingTop + radius
        for (i in 0 until count) canvas.drawCircle(centerX(i), cy, radius, dotPaint)
        // The head reaches the next dot in the first half of the scroll, the tail follows in the second.
        val from = centerX(position)
        val step = if (position + 1 < count) 2 * radius + spacing else 0f
        val head = from + step * minOf(offset * 2, 1f)
        val tail = from + step * maxOf(offset * 2 - 1, 0f)
        worm.set(tail - radius, cy - radius, head + radius, cy + radius)
        canvas.drawRoundRect(worm, radius, radius, wormPaint)
    }
}
