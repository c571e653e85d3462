/*
 * Rebuilds the course details screen's single required argument from a Bundle. It throws
 * IllegalArgumentException when the "course" key is absent or holds null.
 */
package com.dornevia.android.pa.ui.fcg.courses.courses.details

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.dornevia.android.pa.ui.fcg.model.FcgCourseData
import java.io.Serializable

public data class CourseDetailsFragmentArgs(
  public val course: FcgCourseData
) : NavArgs {
  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): CourseDetailsFragmentArgs {
      bundle.classLoader = CourseDetailsFragmentArgs::class.java.classLoader
      val __course : FcgCourseData?
      if (bundle.containsKey("course")) {
        // The untyped bundle.get needs FcgCourseData to be Parcelable or Serializable. The class
        // check comes before the read, so an unsupported type throws UnsupportedOperationException
        // even when a value is present.
        if (Parcelable::class.java.isAssignableFrom(FcgCourseData::class.java) ||
            Serializable::class.java.isAssignableFrom(FcgCourseData::class.java)) {
          __course = bundle.get("course") as FcgCourseData?
        } else {
          throw UnsupportedOperationException(FcgCourseData::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__course == null) {
          throw IllegalArgumentException("Argument \"course\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"course\" is missing and does not have an android:defaultValue")
      }
      return CourseDetailsFragmentArgs(course = __course)
    }
  }
}
