package com.dornevia.android.pa.controls.equalizer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.dornevia.android.hearing.util.dpToPx
import com.dornevia.magnify.R
import com.dornevia.ui.catalog.util.ResourceUtils

class EqualizerView : View {

    /**
     * The setter rebuilds both paints, so a new colour reaches both the fill and the line.
     */
    var colour: Int = ResourceUtils.getColorCompat(context, R.color.skinnableColorPrimary)
        set(value) {
            field = value
            initPaints()
            invalidate()
        }
    private var path: Path? = null

    private lateinit var fillPaint: Paint
    private lateinit var linePaint: Paint
    private lateinit var clearPaint: Paint

    private var startX = 0F
    private var endX = 0F

    constructor(context: Context) : super(context) {
        initPaints()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initPaints()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initPaints()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        initPaints()
    }

    private fun initPaints() {
        fillPaint = Paint().apply {
            isAntiAlias = true
            color = this@EqualizerView.colour
            alpha = 100
        }
        linePaint = Paint().apply {
            color = this@EqualizerView.colour
            strokeWidth = resources.getDimension(R.dimen.equalizer_line_width)
            strokeCap = Paint.Cap.ROUND
            style = Paint.Style.STROKE
            isAntiAlias = true
        }
        clearPaint = Paint().apply {
            color = Color.TRANSPARENT
            isAntiAlias = true
        }
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)

        // Nothing extra is drawn until buildPath has run at least once.
        val p = path ?: return
        canvas.drawRect(startX, 0F, endX, height.toFloat(), clearPaint)
        canvas.save()
        // Fill is clipped to the area under the curve and stops 8 dp above the bottom edge.
        canvas.clipPath(p)
        canvas.drawRect(
            startX,
            0F,
            endX,
            height.toFloat() - dpToPx(8, getContext()),
            fillPaint
        )
        canvas.restore()
        canvas.drawPath(p, linePaint)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Paints are rebuilt on every layout, so colour and line width are read again each time.
        initPaints()
    }

    /**
     * Builds the curve through the three given points and fills the area below it.
     *
     * @param x1 X co-ordinate of the first point
     * @param y1 Y co-ordinate of the first point
     * @param x2 X co-ordinate of the middle point
     * @param y2 Y co-ordinate of the middle point
     * @param x3 X co-ordinate of the last point
     * @param y3 Y co-ordinate of the last point
     */
    fun buildPath(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float) {

        val p = Path()
        path = p

        // control point distances from the points are calculated
        val controlRLT = 3
        startX = 0F
        var dRLT =
            Math.abs(y1 - y2).toInt() // difference in y coordinates, between two points
        val dRUT = Math.abs(x1 - x2).toInt()
        var dRMB = Math.abs(y2 - y3).toInt()
        val dRMT = Math.abs(x2 - x3).toInt()
        val lRLT =
            Math.sqrt((dRLT * dRLT + dRUT * dRUT).toDouble())
                .toInt() // Pythagoras Theorem
        val lRMB = Math.sqrt((dRMB * dRMB + dRMT * dRMT).toDouble()).toInt()
        // use the calculated value where it is not larger than the y difference

        val dRLTCalc = lRLT / controlRLT
        val dRMBCalc = lRMB / controlRLT
        dRLT = if (dRLTCalc > dRLT) dRLT else dRLTCalc
        dRMB = if (dRMBCalc > dRMB) dRMB else dRMBCalc

        /*
        Control points between the first and the middle point
         */
        val controlPoint1CordX_1 = x1 + dRLT
        // Each control point is pushed a fifth of the distance away from the other point
        // vertically, which gives the segment an S-shaped ease. With a distance of 16 the push is
        // 3.
        val controlPoint1CordY_1 = if (y1 > y2) y1 + dRLT / 5 else y1 - dRLT / 5
        val controlPoint2CordX_1 = x2 - dRLT
        val controlPoint2CordY_1 = if (y1 > y2) y2 - dRLT / 5 else y2 + dRLT / 5

        /*
        Control points between the middle and the last point
         */
        val controlPoint1CordX_2 = x2 + dRMB
        val controlPoint1CordY_2 = if (y2 > y3) y2 + dRMB / 5 else y2 - dRMB / 5
        val controlPoint2CordX_2 = x3 - dRMB
        val controlPoint2CordY_2 = if (y2 > y3) y3 - dRMB / 5 else y3 + dRMB / 5

        // Uses the current width, so a call made before layout gives a zero-width fill.
        endX = width.toFloat()
        // The outline starts and ends one stroke width outside the view and runs down to the
        // bottom edge. That way the stroke shows only along the curve, and the clip and fill cover
        // the area beneath it.
        p.moveTo(startX - linePaint.strokeWidth, height.toFloat())
        p.lineTo(startX - linePaint.strokeWidth, y1)
        p.lineTo(x1, y1)
        p.cubicTo(
            controlPoint1CordX_1,
            controlPoint1CordY_1,
            controlPoint2CordX_1,
            controlPoint2CordY_1,
            x2,
            y2
        )
        p.cubicTo(
            controlPoint1CordX_2,
            controlPoint1CordY_2,
            controlPoint2CordX_2,
            controlPoint2CordY_2,
            x3,
            y3
        )
        p.lineTo(endX + linePaint.strokeWidth, y3)
        p.lineTo(endX + linePaint.strokeWidth, height.toFloat())

        invalidate()

    }
}
