/*
 * Builds the splash to terms of use navigation as NavDirections that carry only the action id and
 * no arguments.
 */
package com.dornevia.android.pa.ui.splash

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dornevia.magnify.R

class TermsOfUseFragmentDirections {
    companion object {
        fun actionSplashToTermsOfUse(): NavDirections = ActionOnlyNavDirections(R.id.action_splash_to_terms_of_use)
    }
}
