package com.dornevia.android.pa.ui.home

import com.dornevia.android.hearing.tracking.AnalyticsTracker
import com.dornevia.android.hearing.util.ResourceProvider
import com.dornevia.android.hearing.util.SuspendConsumer
import com.dornevia.android.pa.datasharing.EventRunner
import com.dornevia.android.pa.observable.DorneviaSdkInteractor
import com.dornevia.android.pa.personalprograms.ProgramResourceFactory
import com.dornevia.android.pa.preferences.AppPreferences
import com.dornevia.android.pa.router.home.HomeRouter
import com.dornevia.android.pa.ui.base.BaseViewModel
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.android.sdk.stack.StackSelector
import dagger.Lazy

class HomeViewModel(
    dorneviaSdkInteractor: DorneviaSdkInteractor,
    private val appPreferences: AppPreferences,
    private val homeItemsTransform: HomeItemsTransform,
    private val programResourceFactory: ProgramResourceFactory,
    coroutineProvider: ScopeProvider,
    private val resourceProvider: ResourceProvider,
    private val programNameConsumer: SuspendConsumer<String>,
    private val eventRunner: Lazy<EventRunner>,
    private val router: HomeRouter,
    private val trackerManager: AnalyticsTracker,
    private val stackSelector: StackSelector
) : BaseViewModel(coroutineProvider, dorneviaSdkInteractor) {
    override fun compute() = router
}
