/*
 * Gives BaseViewModel the connection router as its navigation target. compute() returns the
 * injected router, and openMoreHelp uses it to open the more-help dialog.
 */
package com.dornevia.android.pa.ui.connectionguide

import androidx.lifecycle.LifecycleObserver
import com.dornevia.android.pa.observable.DorneviaSdkInteractor
import com.dornevia.android.pa.router.connection.ConnectionRouter
import com.dornevia.android.pa.ui.base.BaseViewModel
import com.dornevia.android.sdk.coroutines.ScopeProvider

class ConnectionGuideViewModel(
        dorneviaSdkInteractor: DorneviaSdkInteractor,
        private val router: ConnectionRouter,
        coroutineProvider: ScopeProvider
) : BaseViewModel(coroutineProvider, dorneviaSdkInteractor), LifecycleObserver {

    override fun compute(): ConnectionRouter {
        return router
    }

    fun openMoreHelp() {
        compute().navigateToConnectionMoreHelpDialog()
    }
}
