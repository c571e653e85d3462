/*
 * Builds the navigation action from course details to the article pages. The FcgScreen array is
 * put into the Bundle under "articles", the key that ArticleFragmentArgs.fromBundle reads back.
 */
package com.dornevia.android.pa.ui.fcg.courses.courses.details

import android.os.Bundle
import androidx.navigation.NavDirections
import com.dornevia.android.pa.layoutengine.models.FcgScreen
import com.dornevia.magnify.R

public class CourseDetailsFragmentDirections private constructor() {
  private data class ActionCourseDetailsFragmentToArticleFragment(
    public val articles: Array<FcgScreen>
  ) : NavDirections {
    override val actionId: Int
      get() = R.id.action_courseDetailsFragment_to_articleFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // This compiles only because FcgScreen is Parcelable; the reading side casts each element
        // back to FcgScreen.
        result.putParcelableArray("articles", this.articles)
        return result
      }
  }

  public companion object {
    public fun toArticleFragment(articles: Array<FcgScreen>): NavDirections =
        ActionCourseDetailsFragmentToArticleFragment(articles)
  }
}
