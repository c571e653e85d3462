package com.dornevia.android.pa.interactivepersonalization.tagging

import android.content.Context
import android.view.View
import com.google.android.flexbox.FlexboxLayoutManager
import com.dornevia.magnify.R

/**
 * Lays the tags out as wrapping rows; the list grows with them instead of scrolling. A tag fits after
 * the last of a row only with the decorations' gap before it (Flexbox would take the gap the tag had
 * in the last layout, none where it began a row, and so measured the list a row short).
 */
class NonScrollableFlexboxLayoutManager(context: Context) : FlexboxLayoutManager(context) {
    private val gap = context.resources.getDimension(R.dimen.ssl_tag_plus_icon_margin).toInt()

    override fun canScrollVertically() = false

    override fun getDecorationLengthMainAxis(view: View, index: Int, indexInFlexLine: Int) = gap
}
