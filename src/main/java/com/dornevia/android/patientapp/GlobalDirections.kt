/*
 * Provides factory functions for global navigation actions that need no arguments. Each function
 * wraps one action id in a new ActionOnlyNavDirections, so callers can hand the result to
 * navigation without building an argument bundle themselves.
 */
package com.dornevia.android.patientapp

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dornevia.magnify.R

class GlobalDirections {

    companion object {
        fun firmwareUpdate(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_global_firmwareUpdateFragment)
        }

        fun firmwareUpdateGooglePlay(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_global_firmwareUpdateGooglePlayFragment)
        }

        fun somethingWentWrong(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_global_somethingWentWrongFragment)
        }

        fun firmwareUpdateLocationPrimer(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_global_firmwareUpdateLocationPrimerFragment)
        }
    }
}
