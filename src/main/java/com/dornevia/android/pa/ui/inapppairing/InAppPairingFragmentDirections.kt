/*
 * Builds the navigation action from the pairing screen to the location primer screen. The action
 * carries a single boolean flag in its argument bundle. Two actions are equal when their flags
 * match, and the hash code is derived from that flag alone.
 */
package com.dornevia.android.pa.ui.inapppairing

import android.os.Bundle
import androidx.navigation.NavDirections
import com.dornevia.magnify.R

/**
 * The private constructor stops instances of this class; callers use the companion factory
 * instead.
 */
class InAppPairingFragmentDirections private constructor() {
  companion object {
    fun toLocationPrimerAction(isFromLocationFeatureScreen: Boolean = false): NavDirections =
        ActionPairingFragmentToLocationPrimerFragment(isFromLocationFeatureScreen)
  }

  private class ActionPairingFragmentToLocationPrimerFragment(private val isFromLocationFeatureScreen: Boolean =
      false) : NavDirections {
    override val actionId: Int = R.id.action_pairingFragment_to_locationPrimerFragment
    
    override val arguments: Bundle
    get() {
        // A new Bundle is built on each read, so callers never share one instance.
        var result = Bundle()
        result.putBoolean("isFromLocationFeatureScreen", this.isFromLocationFeatureScreen)
        return result
    }
    
    override fun toString(): String = """ActionPairingFragmentToLocationPrimerFragment(isFromLocationFeatureScreen=$isFromLocationFeatureScreen)"""
    
    override fun hashCode(): Int {
        var result = isFromLocationFeatureScreen.hashCode()
        return result
    }
    
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActionPairingFragmentToLocationPrimerFragment) return false
        if (isFromLocationFeatureScreen != other.isFromLocationFeatureScreen) return false
        return true
    }
  }
}
