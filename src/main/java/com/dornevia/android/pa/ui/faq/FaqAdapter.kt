/*
 * Shows a flat FAQ list as collapsible rows. In the source list each question is followed by its
 * answer items up to the next question, and at first only the questions are visible. Tapping a
 * question row runs toggle, which inserts or removes that question's answers in visibleItems and
 * indexList together and records the state in expandedStates, then animates the row's arrow and
 * colours. The two visible lists must stay the same length, because expand and collapse use
 * indexList to point back into allItems and find where a question's answers start.
 */
package com.dornevia.android.pa.ui.faq

import android.util.SparseIntArray
import androidx.recyclerview.widget.RecyclerView
import common.faq.content.data.FaqItem
import com.dornevia.android.hearing.tracking.AnalyticsTracker
import com.dornevia.ui.catalog.util.getColorFromRes
import com.dornevia.ui.catalog.util.layoutInflater
import com.dornevia.android.hearing.util.setDebouncedAction
import com.dornevia.android.pa.animation.ViewSetup
import com.dornevia.android.pa.binding.FaqAnswerItemBinding
import com.dornevia.android.pa.binding.FaqQuestionItemBinding
import com.dornevia.android.pa.ui.faq.adapter.AnswerViewHolder
import com.dornevia.android.pa.ui.faq.adapter.QuestionViewHolder
import com.dornevia.magnify.R
import java.util.concurrent.atomic.AtomicBoolean
import android.view.ViewGroup

class FaqAdapter(items: List<FaqItem>, private val trackerManager: AnalyticsTracker, private val onLastQuestionExpendClick: (Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val ANIM_DURATION = 500L
        private const val CLICK_DEBOUNCE_DELAY = ANIM_DURATION
    }

    private var expandedItemCount = 0
    private var visibleItems = mutableListOf<FaqItem>()
    private var allItems: List<FaqItem> = emptyList()
    // index in allItems for each visible row
    private val indexList = ArrayList<Int>()
    /**
     * Keyed by the allItems index of a question, it holds 1 while that question is expanded and
     * has no entry otherwise. Keying by source index keeps the state stable when visible positions
     * shift.
     */
    private val expandedStates = SparseIntArray()
    /**
     * Set while a toggle animation runs and cleared ANIM_DURATION later, so clicks on any question
     * row are ignored until the arrow and colour animations finish.
     */
    private val animating = AtomicBoolean(false)

    init {
        setItems(items)
    }

    /**
     * Example: allItems is [Q0, A1, A2, Q3], visible is [Q0, Q3] and indexList is [0, 3].
     * Expanding row 0 copies A1 and A2 to rows 1 and 2, which gives indexList [0, 1, 2, 3], and
     * notifies an insert of 2 rows at 1. The loop stops at the next question or at the end of
     * allItems.
     */
    private fun expand(position: Int) {
        val start = indexList[position]
        val next = start + 1
        var count = 0
        for (i in next until allItems.size) {
            if (allItems[i].isQuestion) {
                break
            }
            count++
            visibleItems.add(position + count, allItems[i])
            indexList.add(position + count, i)
        }
        expandedItemCount += count
        notifyItemRangeInserted(position + 1, count)
        // Passes the row just below the question, which the fragment scrolls to.
        onLastQuestionExpendClick((position + 1))
        // indexList[position] still names the question here, because rows were only inserted after
        // position.
        expandedStates.put(indexList[position], 1)

        trackerManager.trackFaqAnswerOpened(allItems[start].id)
    }

    /**
     * True only when expandedStates has an entry for this row's source index, since stored values
     * are 1 and the default is -1.
     */
    private fun isExpanded(position: Int) = expandedStates[indexList[position], -1] >= 0

    private fun toggle(position: Int): Boolean {
        if (isExpanded(position)) {
            collapse(position)
            return false
        } else {
            expand(position)
            return true
        }
    }

    /**
     * Resets to the collapsed state, where only questions are visible and each one is mapped to
     * its own index in items.
     */
    private fun setItems(items: List<FaqItem>) {
        this.allItems = items
        visibleItems = mutableListOf()
        expandedStates.clear()
        indexList.clear()
        for (i in items.indices) {
            if (items[i].isQuestion) {
                indexList.add(i)
                visibleItems.add(items[i])
            }
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = visibleItems.size

    /**
     * Layout ids double as view type keys, and onCreateViewHolder treats any type other than the
     * question layout as an answer.
     */
    override fun getItemViewType(position: Int) = if (visibleItems[position].isQuestion) {
        R.layout.faq_question_item
    } else {
        R.layout.faq_answer_item
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (getItemViewType(position)) {
            R.layout.faq_answer_item -> bindAnswer(holder as AnswerViewHolder, position)
            R.layout.faq_question_item -> bindQuestion(holder as QuestionViewHolder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == R.layout.faq_question_item) {
            QuestionViewHolder(FaqQuestionItemBinding.inflate(parent.layoutInflater))
        } else {
            AnswerViewHolder(FaqAnswerItemBinding.inflate(parent.layoutInflater))
        }
    }

    private fun bindQuestion(holder: QuestionViewHolder, position: Int) {
        val bg = holder.itemView.context.getColorFromRes(R.color.bg_1)
        val onBrand = holder.itemView.context.getColorFromRes(R.color.on_brand)
        val fg = holder.itemView.context.getColorFromRes(R.color.fg_1)
        val primary = holder.itemView.context.getColorFromRes(R.color.skinnableColorPrimary)

        // The click reads holder.layoutPosition instead of the bound position, because expanding
        // or collapsing rows above can shift this row after it was bound.
        holder.itemView.setDebouncedAction(CLICK_DEBOUNCE_DELAY) {
            if (animating.get()) return@setDebouncedAction

            animating.set(true)

            // toggle returns true when it expanded, so the arrow turns to -180 and the row takes
            // the primary colours. Collapsing reverses both.
            if (toggle(holder.layoutPosition)) {
                holder.arrowImage.run {
                    animate().setDuration(ANIM_DURATION).rotation(-180f)
                    setColorFilter(onBrand)
                }
                ViewSetup.animateBackground(holder.questionLayout, bg, primary)
                ViewSetup.animateTextColor(holder.questionText, fg, onBrand)
            } else {
                holder.arrowImage.run {
                    animate().setDuration(ANIM_DURATION).rotation(0f)
                    setColorFilter(fg)
                }
                ViewSetup.animateBackground(holder.questionLayout, primary, bg)
                ViewSetup.animateTextColor(holder.questionText, onBrand, fg)
            }

            holder.arrowImage.postDelayed({ animating.set(false) }, ANIM_DURATION)
        }

        holder.questionText.text = visibleItems[position].text

        // A recycled holder gets the static style that matches the stored state, so the row looks
        // right without replaying the animation.
        if (isExpanded(position)) {
            holder.applyStyle(primary, onBrand, onBrand, -180f)
        } else {
            holder.applyStyle(bg, fg, fg, 0f)
        }
    }

    private fun bindAnswer(holder: AnswerViewHolder, position: Int) {
        holder.answerText.text = visibleItems[position].text
    }

    /**
     * Mirrors expand. The answers sit directly after position, so removing at position + 1 again
     * and again takes them out in order until the next question in allItems is reached.
     */
    private fun collapse(position: Int) {
        var count = 0

        for (i in indexList[position] + 1 until allItems.size) {
            if (allItems[i].isQuestion) {
                break
            }
            count++
            visibleItems.removeAt(position + 1)
            indexList.removeAt(position + 1)
        }

        expandedItemCount -= count
        notifyItemRangeRemoved(position + 1, count)
        // Rows were only removed after position, so indexList[position] still holds the question's
        // source index.
        expandedStates.delete(indexList[position])
    }
}
