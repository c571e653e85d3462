/*
 * Wraps one question row for a RecyclerView, exposing the question text, its containing layout and
 * the arrow image taken from the view binding.
 */
package com.dornevia.android.pa.ui.faq.adapter

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dornevia.android.pa.binding.FaqQuestionItemBinding

class QuestionViewHolder(private val binding: FaqQuestionItemBinding) : RecyclerView.ViewHolder(binding.root) {
    val questionText: TextView = binding.txtQuestion
    val questionLayout: RelativeLayout = binding.layoutQuestion
    val arrowImage: ImageView = binding.imgArrow
}
