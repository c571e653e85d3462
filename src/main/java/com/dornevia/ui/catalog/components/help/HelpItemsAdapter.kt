/*
 * Binds each HelpItem to one overlay page and places that page's arrow and content box next to the
 * target view, in coordinates relative to parentView. Binding positions the arrow and gives the
 * content holder a provisional y. A one-shot pre-draw listener then moves the content once its
 * height is measured. Tapping a page's root asks the listener to dismiss.
 */
package com.dornevia.ui.catalog.components.help

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.OneShotPreDrawListener
import androidx.recyclerview.widget.RecyclerView
import com.dornevia.ui.catalog.R.dimen as DimenRes2
import com.dornevia.ui.catalog.databinding.ControlHelpOverlayItemBinding
import com.dornevia.ui.catalog.util.getScreenMargin
import com.dornevia.ui.catalog.util.isDirectionRtl
import com.dornevia.ui.catalog.util.locationOnScreen

internal class HelpItemsAdapter(
    private val context: Context,
    private val helpItemList: List<HelpItem>,
    private val parentView: View,
    private val helpOverlayListener: HelpOverlayListener
) :
    RecyclerView.Adapter<HelpViewHolder>() {

    private val arrowMargin: Int by lazy {
        context.resources.getDimensionPixelSize(DimenRes2.control_help_dialog_margin)
    }

    private val screenMargin: Int = context.getScreenMargin()

    private val arrowWidth: Int =
        context.resources.getDimensionPixelSize(DimenRes2.control_help_dialog_arrow_width)

    private val arrowHeight: Int =
        context.resources.getDimensionPixelSize(DimenRes2.control_help_dialog_arrow_height)

    override fun getItemCount() = helpItemList.size

    override fun onBindViewHolder(holder: HelpViewHolder, position: Int) {
        val item = helpItemList[position]
        holder.bind(item)
        val arrow = holder.binding.helpArrow
        val contentHolder = holder.binding.helpContentHolder

        // Arrow position 0 hides the arrow but keeps its space, 4 removes it from the layout
        arrow.visibility = when (item.arrowPosition.toInt()) {
            0 -> View.INVISIBLE
            4 -> View.GONE
            else -> View.VISIBLE
        }

        // Resolves the id once and stores the view back on the item, so later binds reuse it; this
        // lookup needs context to be an Activity.
        if (item.pointToView == null) {
            item.pointToView = (context as Activity).findViewById(item.pointToViewId)
        }
        // Centers the arrow on the target: target center 300, arrow view width 40, arrowWidth 24
        // gives x = 300 - 40 - 12 = 248.
        var x = horizontalOffset(item.pointToView, parentView) - arrow.width - arrowWidth / 2
        val y = verticalOffset(item, parentView, arrowHeight) - arrow.height - arrowHeight
        // Near the left edge the shift shrinks to a third of arrowWidth: center 50 first gives -2,
        // then 50 - 40 - 8 = 2.
        if (x < arrowMargin) {
            x = horizontalOffset(item.pointToView, parentView) - arrow.width - arrowWidth / 3
        }

        // In RTL, x moves left by screenMargin minus arrowWidth, then by a further arrowWidth / 5
        // (integer division) unless it is already at or below -arrowMargin.
        if (context.isDirectionRtl()) {
            x = x - screenMargin + arrowWidth
            if (x > -arrowMargin) x -= (arrowWidth / 5).toFloat()
        }

        arrow.x = x
        arrow.y = y

        // contentHolder.height may still be 0 here, so schedulePositionArrow sets the final y.
        contentHolder.y = arrow.y - contentHolder.height

        schedulePositionArrow(item, contentHolder, arrow)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HelpViewHolder {
        val binding = ControlHelpOverlayItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.root.setOnClickListener {
            helpOverlayListener.onDismissRequested()
        }
        return HelpViewHolder(binding)
    }

    /**
     * Horizontal center relative to the parent: left 100, width 60, parent left 20 gives 110; a
     * null view gives 0.
     */
    private fun horizontalOffset(view: View?, parentView: View): Float {
        if (view == null) return 0f
        val x = view.locationOnScreen[0]
        val parentX = parentView.locationOnScreen[0]
        return (x + (view.width / 2) - parentX).toFloat()
    }

    /**
     * Reference y for the arrow: below-target items add offset and topMargin, others subtract
     * bottomMargin. Top 400, height 80, parent top 100, offset 20, orientation 8, position 2 gives
     * 400.
     */
    private fun verticalOffset(item: HelpItem, parentView: View, offset: Int): Float {
        val view = item.pointToView ?: return 0f

        val y = view.locationOnScreen[1]
        val parentY = parentView.locationOnScreen[1]

        // Orientation 8 places the content below the target view, position 3 aims at its vertical center
        return if (item.arrowOrientation.toInt() == 8) {
            if (item.arrowPosition.toInt() == 3) {
                (y + (view.height / 2) - parentY + offset + item.topMargin).toFloat()
            } else {
                (y + view.height - parentY + offset + item.topMargin).toFloat()
            }
        } else {
            if (item.arrowPosition.toInt() == 3) {
                (y + (view.height / 2) - parentY - item.bottomMargin).toFloat()
            } else {
                (y - parentY - item.bottomMargin).toFloat()
            }
        }
    }

    /**
     * Runs once before the next draw, when contentHolder is measured, so content overlaps the
     * arrow by a third: arrow.y 500, arrow height 30, content height 200 gives 520 below or 310
     * above.
     */
    private fun schedulePositionArrow(
        item: HelpItem,
        contentHolder: View,
        arrow: View
    ) {
        OneShotPreDrawListener.add(contentHolder) {
            contentHolder.y = if (item.arrowOrientation.toInt() == 8) {
                arrow.y + arrow.height * 2 / 3
            } else {
                arrow.y - contentHolder.height + arrow.height / 3
            }
        }
    }
}
