/*
 * Builds the navigation action from the change-name screen to the change-icon screen, packing the
 * program name and type into the Bundle that the Navigation component hands to the destination.
 * The constructor is private, so the companion's toChangeIcon is the way to obtain the action. The
 * private data class holds both arguments and rebuilds the bundle and action id each time they are
 * read.
 */
package com.dornevia.android.pa.ui.save_program

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.dornevia.android.sdk.hearigaids.data.models.PersonalProgramType
import com.dornevia.magnify.R
import java.io.Serializable

class ChangeNameFragmentDirections private constructor() {
  companion object {
    fun toChangeIcon(name: String, type: PersonalProgramType): NavDirections = ActionChangeNameFragmentToChangeIconFragment(name, type)
  }

  private data class ActionChangeNameFragmentToChangeIconFragment(
    private val name: String,
    private val type: PersonalProgramType
  ) : NavDirections {
    /**
     * A new Bundle is built on every read, and the keys "name" and "type" are the argument names
     * the destination reads back.
     */
    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("name", this.name)
      // Parcelable is tried before Serializable, and enums implement Serializable, so an enum type
      // takes the second branch; a type that is neither makes reading arguments throw.
      if (Parcelable::class.java.isAssignableFrom(PersonalProgramType::class.java)) {
        result.putParcelable("type", this.type as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(PersonalProgramType::class.java)) {
        result.putSerializable("type", this.type as Serializable)
      } else {
        throw UnsupportedOperationException(PersonalProgramType::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }

    override val actionId: Int get() = R.id.action_changeNameFragment_to_changeIconFragment
  }
}
