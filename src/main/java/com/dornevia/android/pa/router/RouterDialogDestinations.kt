/*
 * Pairs each dialog screen with the string resource used as its analytics key, such as LEARN_MORE
 * in the SSL learn-more tracking.
 */
package com.dornevia.android.pa.router

import androidx.annotation.StringRes

import com.dornevia.magnify.R

enum class RouterDialogDestinations(@StringRes val analyticKey: Int) {
    TERMS(R.string.terms_of_use_screen_analytic),
    PRIVACY_NOTICE(R.string.privacy_policy_screen_analytic),
    OPEN_SOURCE(R.string.licences_screen_analytic),
    LEARN_MORE(R.string.learn_more_screen_analytic)
}
