package com.dornevia.android.pa.router.fixme

import android.os.Bundle
import com.dornevia.android.pa.router.BaseRouter
import com.dornevia.android.sdk.storage.models.FixMe

interface FixMeRouter : BaseRouter {
    /** A null [fixMe] shows that no recommendation came. */
    fun navigateToFixMeRecommendationScreen(fixMe: FixMe?)

    /** Ends the session (the program was changed), with [extras] for the caller. */
    fun finishMySound(extras: Bundle)
}
