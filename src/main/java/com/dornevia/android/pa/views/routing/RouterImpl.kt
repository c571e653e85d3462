package com.dornevia.android.pa.views.routing

import android.os.Bundle
import com.dornevia.android.pa.router.BaseRouterImpl
import com.dornevia.android.pa.router.NavEvent

// The observers finish with RESULT_OK for a FinishWithResult of 1 and with RESULT_CANCELED for -1.
class RouterImpl : BaseRouterImpl(), Router {
    override fun finish(args: Bundle?) {
        navEventLiveData.postValue(NavEvent.FinishWithResult(-1, args))
    }

    override fun finishWithResult(bundle: Bundle) {
        navEventLiveData.postValue(NavEvent.FinishWithResult(1, bundle))
    }
}
