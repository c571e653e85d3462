package com.dornevia.android.pa.layoutengine

import android.view.ViewGroup
import com.dornevia.android.pa.layoutengine.models.FcgAction
import com.dornevia.android.pa.layoutengine.models.FcgItem

/**
 * Renders FCG items into a parent layout
 */
class ItemRenderer : FcgLayoutInflater {
    /**
     * Renders view items via [BaseViewItem] classes and inflates them in parent
     * @param items view items to render
     * @param parent layout view items will be inflated to
     * @param addFallback whether to add the fallback item when no item has an action
     * @param listener listener implemented based on view, will pass along user interaction
     */
    override fun renderItems(
        items: List<FcgItem>,
        parent: ViewGroup,
        addFallback: Boolean,
        listener: ((FcgAction) -> Unit)
    ) {
        var hasActionButton = false

        items.forEach { item ->
            val viewItem = item.createView().apply {
                // The listener must be set before the view is inflated, because click actions are
                // bound during createView and a null listener binds nothing.
                setOnActionListener(listener)
            }

            // Once one item has an action the flag stays true, so a later item without an action
            // cannot reset it.
            if (!hasActionButton) {
                hasActionButton = item.hasAction()
            }

            parent.addView(viewItem.createView(parent.context))
        }

        // An empty item list with addFallback set yields only the fallback item.
        if (!hasActionButton && addFallback) {
            addFallbackItem(parent, listener)
        }
    }

    /**
     * Adds the fallback item at the end of the stack
     * @param parent layout view items will be inflated to
     * @param listener listener implemented based on view, will pass along user interaction
     */
    private fun addFallbackItem(parent: ViewGroup, listener: (FcgAction) -> Unit) {
        val emptyItem = FcgItem.FcgEmptyItem().createView().apply {
            setOnActionListener(listener)
        }

        parent.addView(emptyItem.createView(parent.context))
    }
}
