/*
 * Routes the splash flow either to the terms-of-use fragment or to ConnectionActivity, posting
 * each step as a NavEvent on navEventLiveData.
 */
package com.dornevia.android.pa.router.splash

import android.content.Intent
import com.dornevia.android.pa.router.BaseRouterImpl
import com.dornevia.android.pa.router.NavEvent
import com.dornevia.android.pa.ui.connection.ConnectionActivity
import com.dornevia.android.pa.ui.splash.TermsOfUseFragmentDirections
import com.dornevia.magnify.R

class SplashRouterImpl : BaseRouterImpl(), SplashRouter {

    override fun navigateToTermsOfUseScreen() {
        navEventLiveData.postValue(NavEvent.DirectionsNavEvent(TermsOfUseFragmentDirections.actionSplashToTermsOfUse()))
    }

    /**
     * Builds an intent that names ConnectionActivity under "activity_class" and is marked
     * isFromSplash. It uses the default navigation enter and exit animations and sets the
     * clear-top and clear-task flags. ConnectionActivity::class is also passed to the event
     * alongside the intent.
     */
    override fun startConnectionScreenWithFade() {
        val intent = Intent().apply {
            putExtra(
                "activity_class",
                true
            )
            putExtra("activity_class", ConnectionActivity::class.java)
            putExtra("isFromSplash", true)
            putExtra("override_animation_enter", R.anim.nav_default_enter_anim)
            putExtra("override_animation_exit", R.anim.nav_default_exit_anim)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        navEventLiveData.postValue(NavEvent.NewIntentActivityNavEvent(intent, ConnectionActivity::class))
    }
}
