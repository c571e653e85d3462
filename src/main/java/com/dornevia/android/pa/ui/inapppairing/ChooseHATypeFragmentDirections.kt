/*
 * Provides the one argument-free navigation step from the hearing-aid type chooser to the
 * turn-off-and-on screen.
 */
package com.dornevia.android.pa.ui.inapppairing

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dornevia.magnify.R

class ChooseHATypeFragmentDirections private constructor() {
  companion object {
    fun toTurnHaOffOnFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_chooseHATypeFragment_to_turnHaOffOnFragment)
  }
}
