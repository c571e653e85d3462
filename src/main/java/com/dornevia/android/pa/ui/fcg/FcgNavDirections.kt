/*
 * Builds navigation actions for the guide's main screen: three carry no arguments, while the
 * troubleshooting and videos paths wrap a screen and a resource id in private NavDirections
 * classes. Each time arguments is read, those classes build a new Bundle holding both values under
 * the keys "screen" and "fcgScreenResourceId". They compare by value, so two actions of the same
 * class with equal arguments are equal.
 */
package com.dornevia.android.pa.ui.fcg

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dornevia.android.pa.layoutengine.models.FcgScreen
import com.dornevia.magnify.R
import java.io.Serializable

/**
 * The private constructor stops instances from being created; callers use only the companion
 * factories.
 */
class FcgNavDirections private constructor() {
  companion object {
    /** Back to the guide's first screen, wherever the guide is. */
    fun toFcgHome(): NavDirections = ActionOnlyNavDirections(R.id.action_global_fcgMainFragment)

    fun toCourses(): NavDirections = ActionOnlyNavDirections(R.id.action_fcgMainFragment_to_courses_fragment)

    fun toNotifications(): NavDirections = ActionOnlyNavDirections(R.id.action_fcgMainFragment_to_notifications_fragment)

    fun toTroubleShooting(screen: FcgScreen, fcgScreenResourceId: Int): NavDirections = ActionToFcgTroubleShooting(screen, fcgScreenResourceId)

    fun toVideosAndInstructions(screen: FcgScreen, fcgScreenResourceId: Int): NavDirections =
        ActionToVideosAndInstructions(screen, fcgScreenResourceId)
  }

  /**
   * Targets the troubleshooting destination and carries the given screen plus the resource id
   * passed in.
   */
  private class ActionToFcgTroubleShooting(
    private val screen: FcgScreen,
    private val fcgScreenResourceId: Int
  ) : NavDirections {
    override val actionId: Int get() = R.id.action_fcgMainFragment_to_fcgTroubleShooting

    override val arguments: Bundle get() {
      val result = Bundle()
      // The check is on FcgScreen's class, not the instance, so every call takes the same branch.
      // If FcgScreen is neither Parcelable nor Serializable, reading arguments throws
      // UnsupportedOperationException.
      if (Parcelable::class.java.isAssignableFrom(FcgScreen::class.java)) {
        result.putParcelable("screen", this.screen as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(FcgScreen::class.java)) {
        result.putSerializable("screen", this.screen as Serializable)
      } else {
        throw UnsupportedOperationException(FcgScreen::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      result.putInt("fcgScreenResourceId", this.fcgScreenResourceId)
      return result
    }

    /**
     * Mixes the same two fields that equals compares: a screen hash of 2 and an id of 5 give 31 *
     * 2 + 5 = 67.
     */
    override fun hashCode(): Int {
      var result = this.screen?.hashCode() ?: 0
      result = 31 * result + this.fcgScreenResourceId
      return result
    }

    /**
     * Equal only to another troubleshooting action with an equal screen and the same id, so a
     * videos action with identical arguments never matches.
     */
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionToFcgTroubleShooting) return false
      if (this.screen != other.screen) return false
      if (this.fcgScreenResourceId != other.fcgScreenResourceId) return false
      return true
    }

    override fun toString(): String = "ActionFcgMainFragmentToFcgTroubleShooting(screen=" + screen + ", fcgScreenResourceId=" + fcgScreenResourceId + ")"
  }

  /**
   * Same shape as the troubleshooting action, differing only in its destination action id and
   * toString label; arguments, hashing and equality follow the same rules.
   */
  private class ActionToVideosAndInstructions(
    private val screen: FcgScreen,
    private val fcgScreenResourceId: Int
  ) : NavDirections {
    override val actionId: Int get() = R.id.action_fcgMainFragment_to_videos_and_instruction_fragment

    override val arguments: Bundle get() {
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(FcgScreen::class.java)) {
        result.putParcelable("screen", this.screen as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(FcgScreen::class.java)) {
        result.putSerializable("screen", this.screen as Serializable)
      } else {
        throw UnsupportedOperationException(FcgScreen::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      result.putInt("fcgScreenResourceId", this.fcgScreenResourceId)
      return result
    }

    override fun hashCode(): Int {
      var result = this.screen?.hashCode() ?: 0
      result = 31 * result + this.fcgScreenResourceId
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionToVideosAndInstructions) return false
      if (this.screen != other.screen) return false
      if (this.fcgScreenResourceId != other.fcgScreenResourceId) return false
      return true
    }

    override fun toString(): String = "ActionFcgMainFragmentToVideosAndInstructionFragment(screen=" + screen + ", fcgScreenResourceId=" + fcgScreenResourceId + ")"
  }
}
