/*
 * Wraps one answer row for a RecyclerView, keeping its answer TextView from the view binding.
 */
package com.dornevia.android.pa.ui.faq.adapter

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dornevia.android.pa.binding.FaqAnswerItemBinding

class AnswerViewHolder(binding: FaqAnswerItemBinding) : RecyclerView.ViewHolder(binding.root) {
    val answerText: TextView = binding.txtAnswer
}
