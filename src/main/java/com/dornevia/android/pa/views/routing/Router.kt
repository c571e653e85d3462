package com.dornevia.android.pa.views.routing

import android.os.Bundle
import com.dornevia.android.pa.router.BaseRouter

/** The personalisation steps' way out: closed without a result, or with the saved program. */
interface Router : BaseRouter {
    /** Closes the screen as cancelled; [args], when given, go back to the caller. */
    fun finish(args: Bundle? = null)

    /** Closes the screen with [bundle] as its positive result. */
    fun finishWithResult(bundle: Bundle)
}
