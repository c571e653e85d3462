/*
 * Builds the navigation directions that leave the connection fragment. Three of the actions carry
 * only an action id. The location-primer action also packs two boolean flags into its argument
 * bundle.
 */
package com.dornevia.android.pa.ui.connection

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dornevia.magnify.R

class ConnectionFragmentDirections private constructor() {
    companion object {
        fun actionConnectionFragmentToDevOptionsFragment2(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_connectionFragment_to_devOptionsFragment2)
        }

        fun toConnectionGuide(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_connectionFragment_to_connectionGuideFragment)
        }

        fun toFindMyHa(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_connectionFragment_to_findMyHaFragment)
        }

        /**
         * Both flags default to false, so a bare call still navigates with both arguments present
         * and set to false.
         */
        fun toLocationPrimer(isFromLocationFeatureScreen: Boolean = false, isFromFindMyHaScreen: Boolean = false): NavDirections{
            return ActionConnectionFragmentToLocationPrimerFragment(isFromLocationFeatureScreen,isFromFindMyHaScreen)
        }
    }

    /**
     * As a data class, two instances with the same flags compare equal.
     */
    private data class ActionConnectionFragmentToLocationPrimerFragment(
        private val isFromLocationFeatureScreen: Boolean = false,
        private val isFromFindMyHaScreen: Boolean = false
    ) : NavDirections {
        /**
         * A new Bundle is built on each read and always holds both keys; for example,
         * toLocationPrimer(isFromFindMyHaScreen = true) yields isFromLocationFeatureScreen=false
         * and isFromFindMyHaScreen=true.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putBoolean("isFromLocationFeatureScreen", this.isFromLocationFeatureScreen)
                result.putBoolean("isFromFindMyHaScreen", this.isFromFindMyHaScreen)
                return result
            }
        override val actionId: Int
            get() = R.id.action_connectionFragment_to_locationPrimerFragment
    }
}
