/*
 * Wraps a WasItHelpfulView as a full-width item inset by medium_margin on both sides. When the
 * user answers, each reported key is turned into its drawable name, and the whole list is sent as
 * one FcgAction.Analytics to the listener.
 */
package com.dornevia.android.pa.layoutengine.items

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.dornevia.android.pa.layoutengine.models.FcgAction
import com.dornevia.android.pa.ui.feedback.wasithelpful.WasItHelpfulView
import com.dornevia.android.hearing.util.getDrawableName
import com.dornevia.magnify.R

internal class WasItHelpfulItem : BaseViewItem() {
    override val layoutParams = LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )


    override fun createView(context: Context): View {
        val view = WasItHelpfulView(context).apply {
            // Selected answers are reported as analytics keys
            setFeedbackAnswer { keys ->
                val names = keys.map { context.getDrawableName(it) }
                // Nothing is reported while listener is null.
                listener?.invoke(FcgAction.Analytics(names))
            }
        }
        val padding = context.resources.getDimension(R.dimen.medium_margin).toInt()
        // Start and end margins keep the inset correct in both left-to-right and right-to-left
        // layouts.
        layoutParams.apply {
            marginStart = padding
            marginEnd = padding
        }
        view.layoutParams = layoutParams
        return view
    }
}
