/*
 * Lists a course's articles, with each row showing only the article's title resource in titleView.
 */
package com.dornevia.android.pa.ui.fcg.courses.courses.details

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dornevia.android.pa.binding.CourseListItemBinding
import com.dornevia.android.pa.ui.base.ItemListAdapter
import com.dornevia.android.pa.ui.fcg.model.Article
import com.dornevia.ui.catalog.components.list.BindingViewHolder

class CourseDetailsAdapter : ItemListAdapter<BindingViewHolder<CourseListItemBinding>,
    Article>() {
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<CourseListItemBinding> =
      BindingViewHolder(CourseListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

  override fun onBindViewHolder(holder: BindingViewHolder<CourseListItemBinding>, position: Int) {
    bindItem(holder.binding, items[position])
  }

  /**
   * Public, so a row binding can be filled outside onBindViewHolder; it sets only the title and
   * touches no other view in the row.
   */
  fun bindItem(binding: CourseListItemBinding, data: Article) = binding.run {
    titleView.setTitleText(data.titleRes)
  }
}
