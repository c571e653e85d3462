package com.dornevia.android.pa.router.splash

import com.dornevia.android.pa.router.BaseRouter

/**
 * Where the splash screen leads: the terms of use on the first start, else the connection screen.
 */
interface SplashRouter : BaseRouter {
    fun navigateToTermsOfUseScreen()
    fun startConnectionScreenWithFade()
}
