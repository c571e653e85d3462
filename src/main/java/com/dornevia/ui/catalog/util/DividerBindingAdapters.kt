/*
 * Data binding adapters that add divider decorations to a RecyclerView from layout attributes.
 * customDividers adds one DividerItemDecoration2, while horizontalDivider and verticalDivider each
 * go through the setDivider extension, which wraps the drawable in a DividerItemDecoration.
 */
package com.dornevia.ui.catalog.util

import android.graphics.drawable.Drawable
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.dornevia.ui.catalog.components.recycler.DividerItemDecoration2

/**
 * Binding Adapters for using [DividerItemDecoration2]
 *
 */

@BindingAdapter(
        "customDividers"
)
fun RecyclerView.setCustomRecyclerViewDivider(
        horizontalDrawable: Drawable
) {
    DividerItemDecoration2(context, 0).apply {
        this.setDivider(horizontalDrawable)
        this@setCustomRecyclerViewDivider.addItemDecoration(this)
    }
}

/**
 * With requireAll false, either attribute may be set alone, and an unset one arrives as null.
 */
@BindingAdapter(
        "horizontalDivider",
        "verticalDivider",
        requireAll = false
)
fun RecyclerView.setHorizontalAndVerticalDivider(
        horizontalDivider: Drawable?,
        verticalDivider: Drawable?
) {
    // Each non-null drawable adds its own decoration, so setting both adds two.
    horizontalDivider?.let { setDivider(DividerItemDecoration.HORIZONTAL, it) }
    verticalDivider?.let { setDivider(DividerItemDecoration.VERTICAL, it) }
}
