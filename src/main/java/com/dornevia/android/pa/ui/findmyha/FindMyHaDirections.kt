/*
 * Builds the one navigation action out of the Find my hearing aid screen. The companion's factory
 * wraps both flags in a private NavDirections whose action id names the location primer route and
 * whose bundle carries the flags under their own names.
 */
package com.dornevia.android.pa.ui.findmyha

import android.os.Bundle
import androidx.navigation.NavDirections
import com.dornevia.magnify.R

/**
 * Navigation out of the Find my hearing aid screen: the location primer, with the same arguments
 * the other screens pass it.
 */
class FindMyHaDirections private constructor() {
    private data class ActionFindMyHaFragmentToLocationPrimerFragment(
        val isFromLocationFeatureScreen: Boolean = false,
        val isFromFindMyHaScreen: Boolean = false
    ) : NavDirections {
        override val actionId: Int get() = R.id.action_findMyHaFragment_to_locationPrimerFragment

        /**
         * A fresh Bundle is built on each read, and both flags are always written, so false is
         * passed explicitly rather than left out.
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
            ActionFindMyHaFragmentToLocationPrimerFragment(isFromLocationFeatureScreen, isFromFindMyHaScreen)
    }
}
