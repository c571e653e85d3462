/*
 * Shows each Int item as a checkbox whose view id is set to that item and whose label is the
 * string resource with that id, so each item doubles as a resource id. Toggling a checkbox passes
 * that id and the new checked state to the listener given to setFeedbackItemSelectedListener;
 * toggles made before a listener is set are not reported.
 */
package com.dornevia.android.pa.ui.feedback.wasithelpful

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dornevia.android.pa.binding.FeedbackItemBinding
import com.dornevia.android.pa.ui.base.ItemListAdapter
import com.dornevia.ui.catalog.components.list.BindingViewHolder

class FeedbackAdapter : ItemListAdapter<BindingViewHolder<FeedbackItemBinding>, Int>() {

    private var feedbackItemSelected: ((Int, Boolean) -> Unit)? = null

    init {
        setHasStableIds(true)
    }

    fun setFeedbackItemSelectedListener(feedbackItemSelected: (Int, Boolean) -> Unit) {
        this.feedbackItemSelected = feedbackItemSelected
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<FeedbackItemBinding>,
        position: Int
    ) {
        with(holder.binding) {
            checkBox.id = items[position]
            checkBox.setText(checkBox.id)
            // The id is read back from the toggled view, so the reported value is the item
            // currently bound to this holder.
            checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
                feedbackItemSelected?.invoke(buttonView.id, isChecked)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder<FeedbackItemBinding> {

        val inflater = LayoutInflater.from(parent.context)
        val binding = FeedbackItemBinding.inflate(inflater, parent, false)

        return BindingViewHolder(binding)
    }

    /**
     * Ids equal positions, so they stay stable only while items keep their order.
     */
    override fun getItemId(position: Int): Long = position.toLong()
}
