/*
 * Builds the navigation directions that lead from the permissions screen to the hearing-aid type
 * chooser. There are two variants, and they differ only in the action id they carry and in their
 * toString text. Each variant puts haType into a Bundle under the "haType" key. Equality and
 * hashing depend only on haType and the concrete class, so two directions with the same haType are
 * equal only when they are the same variant.
 */
package com.dornevia.android.pa.ui.inapppairing

import android.os.Bundle
import androidx.navigation.NavDirections
import com.dornevia.magnify.R

/**
 * The constructor is private, so callers obtain directions only through the companion functions.
 */
class AskForPermissionsFragmentDirections private constructor() {
  companion object {
    fun toChooseHATypeFragment(haType: Int): NavDirections = ToChooseHATypeFragmentAction(
        haType)

    fun toChooseHATypeFragmentWithoutAnimation(haType: Int): NavDirections =
        ToChooseHATypeFragmentWithoutAnimationAction(haType)
  }

  private class ToChooseHATypeFragmentAction(
    private val haType: Int
  ) : NavDirections {
    override val actionId: Int = R.id.action_askForPermissionsFragment_to_chooseHATypeFragment

    override val arguments: Bundle
      get() {
        // A new Bundle is built on every read, so changing one returned Bundle does not affect
        // later reads.
        val result = Bundle()
        result.putInt("haType", this.haType)
        return result
      }

    override fun hashCode(): Int {
      return this.haType.hashCode()
    }

    override fun toString(): String {
      return "ActionAskForPermissionsFragmentToChooseHATypeFragment(haType=${this.haType})"
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      // Because the classes are compared, an animated action never equals a WithoutAnimation
      // action, even when both carry the same haType.
      if (other?.javaClass != javaClass) return false

      other as ToChooseHATypeFragmentAction

      if (this.haType != other.haType) return false

      return true
    }
  }

  private class ToChooseHATypeFragmentWithoutAnimationAction(
    private val haType: Int
  ) : NavDirections {
    /**
     * This variant carries the same argument as the animated one but uses a different action id.
     */
    override val actionId: Int = R.id.action_askForPermissionsFragment_to_chooseHATypeFragmentWithoutAnimation

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putInt("haType", this.haType)
        return result
      }

    override fun hashCode(): Int {
      return this.haType.hashCode()
    }

    override fun toString(): String {
      return "ActionAskForPermissionsFragmentToChooseHATypeFragmentWithoutAnimation(haType=${this.haType})"
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other?.javaClass != javaClass) return false

      other as ToChooseHATypeFragmentWithoutAnimationAction

      if (this.haType != other.haType) return false

      return true
    }
  }
}
