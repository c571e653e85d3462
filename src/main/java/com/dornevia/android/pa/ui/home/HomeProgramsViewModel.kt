package com.dornevia.android.pa.ui.home

import com.dornevia.android.hearing.tracking.AnalyticsTracker
import com.dornevia.android.hearing.util.AndroidResourceResolver
import com.dornevia.android.pa.datasharing.EventRunner
import com.dornevia.android.pa.observable.DorneviaSdkInteractor
import com.dornevia.android.pa.personalprograms.ProgramResourceFactory
import com.dornevia.android.pa.preferences.AppPreferences
import com.dornevia.android.pa.router.home.HomeRouter
import com.dornevia.android.pa.ui.base.BaseViewModel
import com.dornevia.android.sdk.ble3.Ts3BoxPrefs
import com.dornevia.android.sdk.coroutines.ScopeProvider
import dagger.Lazy

class HomeProgramsViewModel(
    dorneviaSdkInteractor: DorneviaSdkInteractor,
    private val appPreferences: AppPreferences,
    private val eventRunner: Lazy<EventRunner>,
    private val programResourceFactory: ProgramResourceFactory,
    coroutineProvider: ScopeProvider,
    private val router: HomeRouter,
    private val resourceResolver: AndroidResourceResolver,
    private val ts3BoxPrefs: Ts3BoxPrefs,
    private val isTvEnabled: Boolean,
    private val trackerManager: AnalyticsTracker
) : BaseViewModel(coroutineProvider, dorneviaSdkInteractor) {
    override fun compute() = router
}
