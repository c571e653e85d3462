/*
 * Renders markup given to setText as styled text through HtmlCompat in compact mode, which
 * separates block elements with single line breaks.
 */
package com.dornevia.android.pa.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat

/**
 * A TextView that interprets HTML markup passed to setText.
 */
class HtmlTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet?=null, defStyleAttr: Int=0) : AppCompatTextView(context, attrs, defStyleAttr) {

    override fun setText(text: CharSequence?, type: BufferType?) {
        // A null text is passed on to the superclass unchanged.
        val formattedString = if (text == null) null else HtmlCompat.fromHtml(text as String, HtmlCompat.FROM_HTML_MODE_COMPACT)
        super.setText(formattedString, type)
    }
}
