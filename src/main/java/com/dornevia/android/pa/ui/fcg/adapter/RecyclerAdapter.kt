/*
 * Shows one category's courses in a RecyclerView. The courses are copied into the inherited item
 * list once, at construction. Each bound row resolves the course's title, caption and
 * article-count string ids into text.
 */
package com.dornevia.android.pa.ui.fcg.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dornevia.android.pa.binding.FcgCoursesItemBinding
import com.dornevia.android.pa.ui.base.ItemListAdapter
import com.dornevia.android.pa.ui.fcg.model.FcgCourseData
import com.dornevia.ui.catalog.components.list.BindingViewHolder

/** The courses of one category, each as a course card with its title, caption and article count. */
class RecyclerAdapter(courses: List<FcgCourseData>) :
    ItemListAdapter<BindingViewHolder<FcgCoursesItemBinding>, FcgCourseData>() {

    init {
        // The given list's elements are copied here, so adding to or removing from the caller's
        // list later does not change the rows.
        items.addAll(courses)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<FcgCoursesItemBinding> =
        BindingViewHolder(FcgCoursesItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: BindingViewHolder<FcgCoursesItemBinding>, position: Int) {
        val course = items[position]
        // Strings are read through the row's own context, so a missing string id fails when that
        // row is bound.
        val context = holder.binding.root.context
        holder.binding.courseCard.apply {
            tittleText = context.getString(course.courseTitle)
            captionText = context.getString(course.caption)
            articleSizeText = context.getString(course.articleSizeText)
        }
    }
}
