/*
 * Builds a three-page feedback widget on a ViewFlipper: a yes/no question, a checklist of four
 * reasons, and a thank-you page at index 2. Yes jumps straight to the thank-you page and reports a
 * one-element list holding the yes thank-you resource id, while No advances to the next page. Each
 * checkbox toggle updates checkedFeedbackItems and enables submit only while at least one entry is
 * true. Submit shows the thank-you page and reports the checked resource ids. Results reach the
 * caller only if setFeedbackAnswer was called first.
 */
package com.dornevia.android.pa.ui.feedback.wasithelpful

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.dornevia.android.pa.binding.ComponentWasItHelpfulBinding
import com.dornevia.magnify.R

class WasItHelpfulView @JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val feedbackOptions = listOf(
        R.string.feedback_no_instruction_troubleshooting,
        R.string.feedback_no_answer_troubleshooting,
        R.string.feedback_no_info,
        R.string.feedback_no_none_of_above
    )

    val adapter = FeedbackAdapter()
    // Keeps an entry for every option toggled at least once, including false ones, so both the
    // count and the submitted list filter on the value.
    val checkedFeedbackItems = mutableMapOf<Int, Boolean>()
    private var feedbackAnswer: ((List<Int>) -> Unit)? = null

    init {

        val binding: ComponentWasItHelpfulBinding =
            ComponentWasItHelpfulBinding.inflate(LayoutInflater.from(context), this, true)

        binding.feedbackSelectionParent.recyclerViewFeedback.adapter = adapter
        // The string resource ids themselves are the adapter items, so they become the checkbox
        // ids reported back.
        adapter += feedbackOptions

        adapter.setFeedbackItemSelectedListener { id, checked ->

            checkedFeedbackItems[id] = checked

            val selectedItems = checkedFeedbackItems.count { it.value }
            val enabled = selectedItems >= 1

            // The submit button is dimmed while no option is checked
            binding.feedbackSelectionParent.submitButton.isEnabled = enabled
            binding.feedbackSelectionParent.submitButton.alpha = if (enabled) 1.0f else 0.38f
        }

        binding.helpfulQuestionParent.yesButton.setOnClickListener {
            binding.thankYouText.setText(R.string.feedback_yes_thank_you)
            // Switch to the thank-you page
            binding.wasItHelpfulViewFlipper.displayedChild = 2
            feedbackAnswer?.invoke(listOf(R.string.feedback_yes_thank_you))
        }
        binding.helpfulQuestionParent.noButton.setOnClickListener {
            binding.wasItHelpfulViewFlipper.showNext()
        }
        binding.feedbackSelectionParent.submitButton.setOnClickListener {
            binding.thankYouText.setText(R.string.feedback_no_thank_you)
            // Switch to the thank-you page
            binding.wasItHelpfulViewFlipper.displayedChild = 2
            // For example, checking two options and then unchecking one submits a list holding
            // only the id still mapped to true.
            feedbackAnswer?.invoke(checkedFeedbackItems.filter { it.value }.keys.toMutableList())
        }
    }

    fun setFeedbackAnswer(feedbackAnswer: (List<Int>) -> Unit) {
        this.feedbackAnswer = feedbackAnswer
    }
}
