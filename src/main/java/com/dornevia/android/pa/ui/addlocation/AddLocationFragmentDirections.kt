/*
 * Builds the navigation action from the add-location screen to the location primer screen,
 * carrying two boolean flags in its argument bundle.
 */
package com.dornevia.android.pa.ui.addlocation

import android.os.Bundle
import androidx.navigation.NavDirections
import com.dornevia.magnify.R

class AddLocationFragmentDirections {
    /**
     * Private, so callers reach it only through toLocationPrimerFragment; as a data class, two
     * actions holding the same flags compare equal.
     */
    private data class ActionAddLocationFragmentToLocationPrimerFragment(
        val isFromLocationFeatureScreen: Boolean = false,
        val isFromFindMyHaScreen: Boolean = false
    ) : NavDirections {
        override val actionId: Int get() = R.id.action_addLocationFragment_to_locationPrimerFragment

        /**
         * Each read creates a fresh Bundle, with each flag stored under its own property name as
         * the key.
         */
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putBoolean("isFromLocationFeatureScreen", this.isFromLocationFeatureScreen)
            result.putBoolean("isFromFindMyHaScreen", this.isFromFindMyHaScreen)
            return result
        }
    }

    companion object {
        fun toLocationPrimerFragment(
            isFromLocationFeatureScreen: Boolean = false,
            isFromFindMyHaScreen: Boolean = false
        ): NavDirections =
            ActionAddLocationFragmentToLocationPrimerFragment(isFromLocationFeatureScreen,
                    isFromFindMyHaScreen)
    }
}
