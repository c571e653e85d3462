package com.dornevia.android.pa.ui.faq.adapter

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dornevia.android.pa.binding.FaqAnswerBinding

/**
 * Holds the answer TextView so binding doesn't repeat the lookup.
 */
class AnswerViewHolder(binding: FaqAnswerBinding) : RecyclerView.ViewHolder(binding.root) {
    val answerText: TextView = binding.txtAnswer
}
