/*
 * View model for the FAQ screen that hands the SDK interactor and scope provider to BaseViewModel.
 * It answers compute with the HomeRouter it was given, which is also public as router.
 */
package com.dornevia.android.pa.ui.faq

import androidx.lifecycle.LifecycleObserver
import com.dornevia.android.pa.observable.DorneviaSdkInteractor
import com.dornevia.android.pa.router.home.HomeRouter
import com.dornevia.android.pa.ui.base.BaseViewModel
import com.dornevia.android.sdk.coroutines.ScopeProvider

class FaqViewModel(
    dorneviaSdkInteractor: DorneviaSdkInteractor,
    val router: HomeRouter,
    coroutineProvider: ScopeProvider
) : BaseViewModel(coroutineProvider, dorneviaSdkInteractor), LifecycleObserver {
    override fun compute(): HomeRouter = router
}
