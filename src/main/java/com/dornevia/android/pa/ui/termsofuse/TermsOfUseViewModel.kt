package com.dornevia.android.pa.ui.termsofuse

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel
import com.dornevia.android.pa.preferences.AppPreferences
import com.dornevia.android.pa.router.connection.ConnectionRouter
import com.dornevia.android.pa.ui.base.Supplier2
import com.dornevia.magnify.R

/**
 * View model for Terms of use screen
 */
class TermsOfUseViewModel(
    private val appSharedPreferences: AppPreferences,
    private val router: ConnectionRouter
) : ViewModel(), LifecycleObserver, Supplier2<ConnectionRouter> {

    /**
     * All navigation in this class goes through compute(), which always returns the injected
     * router.
     */
    override fun compute(): ConnectionRouter = router

    /**
     * Set flag to true indicating that the user has agreed terms of use and start connection Screen
     */
    fun acceptTermsAndContinue() {
        // The flag is stored before navigation starts.
        appSharedPreferences.isTermsOfUseAccepted = true
        compute().startConnectionScreen()
    }

    fun openPrivacyPolicy() {
        // Both links pass the same screen resource id.
        compute().navigateToPrivacyPolicy(R.string.terms_of_use_screen_analytic)
    }

    fun openTermsOfUseDialog() {
        compute().navigateToTermsOfUseDialog(R.string.terms_of_use_screen_analytic)
    }

}
