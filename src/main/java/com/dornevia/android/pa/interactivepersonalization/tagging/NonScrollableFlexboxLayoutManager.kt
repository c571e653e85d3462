package com.dornevia.android.pa.interactivepersonalization.tagging

import android.content.Context
import com.google.android.flexbox.FlexboxLayoutManager

/** Lays the tags out as wrapping rows; the list grows with them instead of scrolling. */
class NonScrollableFlexboxLayoutManager(context: Context) : FlexboxLayoutManager(context) {
    override fun canScrollVertically() = false
}
