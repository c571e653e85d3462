/*
 * Sets a question row's background, text and arrow colours and its arrow rotation at once, with no
 * animation, to match its state when it is bound.
 */
package com.dornevia.android.pa.ui.faq

import com.dornevia.android.pa.ui.faq.adapter.QuestionViewHolder

fun QuestionViewHolder.applyStyle(
    backgroundColor: Int,
    textColor: Int,
    arrowColor: Int,
    rotation: Float
) {
    questionLayout.setBackgroundColor(backgroundColor)
    questionText.setTextColor(textColor)
    arrowImage.setColorFilter(arrowColor)
    arrowImage.rotation = rotation
}
