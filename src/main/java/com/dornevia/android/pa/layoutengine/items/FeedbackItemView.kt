/*
 * Inflates the "was it helpful" layout and shows the configured text. A yes or no tap becomes an
 * FcgAction.Analytics carrying one key, which TroubleshootingViewModel forwards to the tracker
 * with the active page's key.
 */
package com.dornevia.android.pa.layoutengine.items

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.dornevia.android.pa.binding.LayoutArticleWasItHelpfulBinding
import com.dornevia.android.pa.layoutengine.models.FcgAction
import com.dornevia.android.pa.layoutengine.models.ViewAttributes
import com.dornevia.magnify.R

class FeedbackItemView(private val fcgViewItem: ViewAttributes) : BaseViewItem() {
    override val layoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.MATCH_PARENT,
    )

    override fun createView(context: Context): View {
        val binding = LayoutArticleWasItHelpfulBinding.inflate(LayoutInflater.from(context))

        binding.textView.setText(fcgViewItem.textKey)
        binding.yesButton.setOnClickListener {
            // The key is the resource entry name of the string, not its displayed text; the
            // listener is read at tap time, so a null listener makes the tap a no-op.
            listener?.invoke(FcgAction.Analytics(listOf(context.resources.getResourceEntryName(R.string.feedback_yes_thank_you))))
        }
        binding.noButton.setOnClickListener {
            listener?.invoke(FcgAction.Analytics(listOf(context.resources.getResourceEntryName(R.string.feedback_no_thank_you))))
        }

        val look = context.resources.getDimension(R.dimen.medium_margin).toInt()
        binding.root.apply {
            // Start, end and bottom margins get medium_margin, while the top margin keeps the
            // current value of this shared params object.
            this@FeedbackItemView.layoutParams.setMargins(look, this@FeedbackItemView.layoutParams.topMargin, look, look)
            this.layoutParams = this@FeedbackItemView.layoutParams
        }

        return binding.root
    }
}
