package com.dornevia.android.pa.views.routing

import android.os.Bundle
import androidx.navigation.NavDirections
import com.dornevia.android.pa.interactivepersonalization.tagging.SslTaggingFragmentDirections
import com.dornevia.android.pa.router.BaseRouterImpl
import com.dornevia.android.pa.router.NavEvent
import com.dornevia.android.sdk.storage.models.IpTag

class TaggingRouterImpl: BaseRouterImpl(), TaggingRouter {
    override fun navigateToTagging(ipTag: IpTag) {
        val directions: NavDirections = SslTaggingFragmentDirections.actionToFixMeCreating(ipTag)
        navEventLiveData.postValue(NavEvent.DirectionsNavEvent(directions, null))
    }

    override fun finishMySound(extras: Bundle) {
        // -1 equals the value of Activity.RESULT_OK.
        navEventLiveData.postValue(NavEvent.FinishWithResult(-1, extras))
    }

}
