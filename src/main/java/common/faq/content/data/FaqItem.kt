package common.faq.content.data

/**
 * One row of the FAQ: a question, or one paragraph of the answer to the question before it. An
 * answer carries its question's id.
 */
data class FaqItem(val id: String, val text: String, val isQuestion: Boolean)
