package com.dornevia.android.pa.layoutengine.items

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.DimenRes
import com.dornevia.android.pa.layoutengine.models.FcgAction
import com.dornevia.android.hearing.util.setClickAction

/**
 * Base view item, each new view item should extend this class
 * Provides base functionality for default view item parameters and abstract functions which
 * should be consistent throughout all items
 */
abstract class BaseViewItem {

    /**
     * View item listener
     */
    var listener: ((FcgAction) -> Unit)? = null
        /**
         * The listener can only be replaced through setOnActionListener.
         */
        private set

    /**
     * Sets the view item listener
     */
    fun setOnActionListener(listener: (FcgAction) -> Unit) {
        this.listener = listener
    }

    /**
     * Layout params item should have while rendered
     */
    abstract val layoutParams: LinearLayout.LayoutParams

    /**
     * Inflates view
     */
    abstract fun createView(context: Context): View

    /**
     * Applies bottom spacer to the view based on passed dimen resource
     * @param dimenRes resource holding the value for spacing
     */
    fun View.applyBottomSpacer(@DimenRes dimenRes: Int) {
        // ID_NULL means no spacing; the current margin is left as it is.
        if (dimenRes == Resources.ID_NULL) return
        // This writes to the item's own shared params object, so top and bottom margins add up on
        // it. Pixel values are truncated, for example 12.75 becomes 12.
        this@BaseViewItem.layoutParams.bottomMargin =
            context.resources.getDimension(dimenRes).toInt()
        layoutParams = this@BaseViewItem.layoutParams
    }

    /**
     * Applies top spacer to the view based on passed dimen resource
     * @param dimenRes resource holding the value for spacing
     */
    fun View.applyTopSpacer(@DimenRes dimenRes: Int) {
        if (dimenRes == Resources.ID_NULL) return
        this@BaseViewItem.layoutParams.topMargin =
            context.resources.getDimension(dimenRes).toInt()
        layoutParams = this@BaseViewItem.layoutParams
    }

    /**
     * Binds action to the view's click action
     * @param action action set to
     */
    fun View.setOnClickListener(action: FcgAction) {
        // Dismiss never gets a click handler.
        if (action == FcgAction.Dismiss) return
        // The listener is read at bind time; if it is null then, the view stays without a click
        // action even if a listener is set later.
        listener?.let { listener ->
            setClickAction { listener.invoke(action) }
        }
    }
}
