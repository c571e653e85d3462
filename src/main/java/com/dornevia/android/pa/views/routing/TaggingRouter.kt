package com.dornevia.android.pa.views.routing

import android.os.Bundle
import com.dornevia.android.pa.router.BaseRouter
import com.dornevia.android.sdk.storage.models.IpTag

/** The moves of the sound-sense tagging screen. */
interface TaggingRouter : BaseRouter {
    /** On to the FixMe recommendations for the chosen tags. */
    fun navigateToTagging(ipTag: IpTag)

    /** Ends the session (the program was changed), with [extras] for the caller. */
    fun finishMySound(extras: Bundle)
}
