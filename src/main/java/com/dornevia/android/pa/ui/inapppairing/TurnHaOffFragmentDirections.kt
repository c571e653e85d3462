/*
 * Supplies the one navigation action, with no arguments, that leads from this screen to the
 * pairing screen.
 */
package com.dornevia.android.pa.ui.inapppairing

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dornevia.magnify.R

class TurnHaOffFragmentDirections private constructor() {
  companion object {
    fun toPairingFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_turnHaOffOnFragment_to_pairingFragment)
  }
}
