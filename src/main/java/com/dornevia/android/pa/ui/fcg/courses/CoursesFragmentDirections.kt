/*
 * Builds the navigation action from the courses list to course details, carrying one FcgCourseData
 * under the key "course". Callers reach it only through toCourseDetails, because the constructor
 * and the action class are private.
 */
package com.dornevia.android.pa.ui.fcg.courses

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.dornevia.android.pa.ui.fcg.model.FcgCourseData
import com.dornevia.magnify.R
import java.io.Serializable

public class CoursesFragmentDirections private constructor() {
  private data class ActionCoursesFragmentToCourseDetailsFragment(
    public val course: FcgCourseData
  ) : NavDirections {
    override val actionId: Int
      get() = R.id.action_courses_fragment_to_courseDetailsFragment

    override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        // The check runs on the class, not the instance: Parcelable is tried first, then
        // Serializable. A class with neither makes reading arguments throw, not creating the
        // action.
        if (Parcelable::class.java.isAssignableFrom(FcgCourseData::class.java)) {
          result.putParcelable("course", this.course as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(FcgCourseData::class.java)) {
          result.putSerializable("course", this.course as Serializable)
        } else {
          throw UnsupportedOperationException("${FcgCourseData::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  public companion object {
    public fun toCourseDetails(course: FcgCourseData): NavDirections =
        ActionCoursesFragmentToCourseDetailsFragment(course)
  }
}
