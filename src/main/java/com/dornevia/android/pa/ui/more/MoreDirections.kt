/*
 * Builds the navigation directions for leaving the More screen. Each function wraps one action id
 * from the generated resource class in an ActionOnlyNavDirections, so the result carries no
 * arguments.
 */
package com.dornevia.android.pa.ui.more

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dornevia.magnify.R

class MoreDirections {
    /**
     * The companion is named actions, so callers can write either MoreDirections.toFaq() or
     * MoreDirections.actions.toFaq(). Each call builds a new directions object.
     */
    companion object actions {
        fun toFindMyHa(): NavDirections =
            ActionOnlyNavDirections(R.id.action_moreFragment_to_findMyHaFragment)

        fun toConnectionGuide(): NavDirections =
            ActionOnlyNavDirections(R.id.action_moreFragment_to_connectionGuideFragment)

        fun toFaq(): NavDirections =
            ActionOnlyNavDirections(R.id.action_moreFragment_to_faqFragment)

        fun toVideoGuide(): NavDirections =
            ActionOnlyNavDirections(R.id.action_moreFragment_to_videoGuideFragment)

        fun toMyData(): NavDirections =
            ActionOnlyNavDirections(R.id.action_moreFragment_to_myDataFragment)

        fun toAppearance(): NavDirections =
            ActionOnlyNavDirections(R.id.action_moreFragment_to_appearanceFragment)

        fun toAbout(): NavDirections =
            ActionOnlyNavDirections(R.id.action_moreFragment_to_aboutFragment)

        fun toDevOptions(): NavDirections =
            ActionOnlyNavDirections(R.id.action_moreFragment_to_devOptionsFragment)
    }
}
