package com.dornevia.android.pa.router.fixme

import android.os.Bundle
import com.dornevia.android.pa.router.BaseRouterImpl
import com.dornevia.android.pa.router.NavEvent
import com.dornevia.android.pa.ui.fixme.FixMeCreatingFragmentDirections
import com.dornevia.android.sdk.storage.models.FixMe

open class FixMeRouterImpl : BaseRouterImpl(), FixMeRouter {
    override fun navigateToFixMeRecommendationScreen(fixMe: FixMe?) {
        navEventLiveData.postValue(
            NavEvent.DirectionsNavEvent(FixMeCreatingFragmentDirections.toRecommendation(fixMe ?: FixMe()), null)
        )
    }

    override fun finishMySound(extras: Bundle) {
        // The result code -1 is the value of Activity.RESULT_OK.
        navEventLiveData.postValue(NavEvent.FinishWithResult(-1, extras))
    }
}
