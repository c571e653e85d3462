package com.dornevia.ui.catalog.components.recycler

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ItemDecoration
import com.dornevia.ui.catalog.util.set
import kotlin.math.roundToInt

/**
 * Simple utility class for inserting dividers between items in a list.
 * In horizontal orientation the last item gets no divider offset.
 */
class DividerItemDecoration2 : ItemDecoration {
    /**
     * Null means no offsets and nothing drawn; starts as the theme's listDivider and can be
     * replaced through setDivider.
     */
    private var divider: Drawable? = null

    /**
     * Current orientation. Either [LinearLayout.HORIZONTAL] or [LinearLayout.VERTICAL].
     */
    private var orientation: Int = 0

    /**
     * Creates a divider [RecyclerView.ItemDecoration] that can be used with a
     * [androidx.recyclerview.widget.RecyclerView].
     *
     * @param context the current context.
     * @param orientation the divider orientation. Should be [LinearLayout.HORIZONTAL] or [LinearLayout.VERTICAL].
     */
    constructor(context: Context, orientation: Int) {
        val mBounds = Rect()
        val a = context.obtainStyledAttributes(ATTRS)
        // Index 0 matches the single entry in ATTRS; the typed array must be recycled once read.
        divider = a.getDrawable(0)
        a.recycle()
        setOrientation(orientation)
    }

    /**
     * Sets the orientation for this divider.
     *
     * @param orientation the divider orientation to be set. Should be
     * [LinearLayout.HORIZONTAL] or [LinearLayout.VERTICAL].
     */
    private fun setOrientation(orientation: Int) {
        // Any other value throws IllegalArgumentException, so a bad orientation fails in the
        // constructor.
        require(orientation == LinearLayout.HORIZONTAL || orientation == LinearLayout.VERTICAL) { "Invalid orientation. It should be either HORIZONTAL or VERTICAL" }
        this.orientation = orientation
    }

    /**
     * Sets the [Drawable] for this divider.
     *
     * @param drawable Drawable that should be used as a divider.
     */
    fun setDivider(drawable: Drawable?) {
        // Passing null stops both the offsets and the drawing.
        divider = drawable
    }

    override fun getItemOffsets(outRect: Rect,
                                view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (divider == null) {
            return
        }
        if (orientation == LinearLayout.VERTICAL) {
            // Vertical: every item, including the last, gets space below it equal to the divider
            // height.
            outRect.set(0, 0, 0, divider!!.intrinsicHeight)
        } else {
            // Horizontal: the last adapter position gets no trailing space; with 5 items only
            // positions 0 to 3 are offset.
            if (parent.getChildAdapterPosition(view) != state.itemCount - 1) {
                outRect.set(parent.context, 0, 0, divider!!.intrinsicWidth, 0)
            } else {
                outRect.set(parent.context, 0, 0, 0, 0)
            }

        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Without a layout manager there are no laid-out children to decorate.
        if (parent.layoutManager == null) {
            return
        }
        if (orientation == LinearLayout.VERTICAL) {
            drawVertical(canvas, parent)
        } else {
            drawHorizontal(canvas, parent)
        }
    }

    private fun drawVertical(canvas: Canvas, parent: RecyclerView) {
        // Saved so the padding clip below is undone by the matching restore.
        canvas.save()
        val left: Int
        val right: Int

        // With clipToPadding the divider spans only the padded area and the canvas is clipped to
        // it; otherwise it spans the full width.
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            canvas.clipRect(left, parent.paddingTop, right,
                parent.height - parent.paddingBottom)
        } else {
            left = 0
            right = parent.width
        }
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            if (divider != null) {
                // The divider's own bounds serve as the output rect, so no Rect is allocated per
                // child.
                parent.getDecoratedBoundsWithMargins(child, divider!!.bounds)
                // The divider is aligned to the bottom of the decorated bounds and shifted by
                // translationY so it follows animating items; bottom 200 with height 2 gives 198
                // to 200.
                val bottom = divider!!.bounds.bottom + child.translationY.roundToInt()
                val top = bottom - divider!!.intrinsicHeight
                divider!!.setBounds(left, top, right, bottom)
                divider!!.draw(canvas)
            }
        }
        canvas.restore()
    }

    private fun drawHorizontal(canvas: Canvas, parent: RecyclerView) {
        canvas.save()
        val top: Int
        val bottom: Int

        if (parent.clipToPadding) {
            top = parent.paddingTop
            bottom = parent.height - parent.paddingBottom
            canvas.clipRect(parent.paddingLeft, top,
                parent.width - parent.paddingRight, bottom)
        } else {
            top = 0
            bottom = parent.height
        }
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            if (divider != null) {
                val layoutManager = parent.layoutManager
                layoutManager?.getDecoratedBoundsWithMargins(child, divider!!.bounds)
                // Same as the vertical case on the x axis: right edge of the decorated bounds plus
                // translationX, extending left by the intrinsic width.
                val right = divider!!.bounds.right + child.translationX.roundToInt()
                val left = right - divider!!.intrinsicWidth
                divider!!.setBounds(left, top, right, bottom)
                divider!!.draw(canvas)
            }
        }
        canvas.restore()
    }

    companion object {
        /**
         * The attributes that we use from the system theme for dividers.
         */
        private val ATTRS = intArrayOf(android.R.attr.listDivider)
    }
}
