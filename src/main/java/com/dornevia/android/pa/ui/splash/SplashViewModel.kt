/*
 * Picks the first screen after the splash: the connection screen with a fade once the terms of use
 * are accepted, otherwise the terms of use screen.
 */
package com.dornevia.android.pa.ui.splash

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel
import com.dornevia.android.pa.preferences.AppPreferences
import com.dornevia.android.pa.router.splash.SplashRouter
import com.dornevia.android.pa.ui.base.Supplier2

class SplashViewModel(
        private val appSharedPreferences: AppPreferences,
        private val router: SplashRouter
) : ViewModel(), LifecycleObserver, Supplier2<SplashRouter> {

    /**
     * run calls the router's methods on what compute() returns.
     */
    fun navigateToProperScreen() = compute().run {
        if (appSharedPreferences.isTermsOfUseAccepted)
            startConnectionScreenWithFade()
        else
            navigateToTermsOfUseScreen()
    }

    override fun compute() = router
}
