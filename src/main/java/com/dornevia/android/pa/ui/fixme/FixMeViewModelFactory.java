package com.dornevia.android.pa.ui.fixme;

import com.dornevia.android.hearing.tracking.AnalyticsTracker;
import com.dornevia.android.pa.router.fixme.FixMeRouter;
import com.dornevia.android.pa.feedback2.FeedbackLogger;
import com.dornevia.android.pa.fixme.FixMePreviewTimeCalculator;
import com.dornevia.android.pa.fixme.FixMeRepository;
import com.dornevia.android.sdk.coroutines.ScopeProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FixMeViewModelFactory implements Factory<FixMeViewModel> {
    private final Provider<FixMeRouter> routerProvider;

    private final Provider<FixMeRepository> sessionProvider;

    private final Provider<ScopeProvider> connectionProvider;

    private final Provider<FeedbackLogger> preferencesProvider;

    private final Provider<AnalyticsTracker> trackerProvider;

    /**
     * This provider holds a boxed Boolean, and get unboxes it for newInstance's boolean parameter,
     * so a null value from this provider throws NullPointerException.
     */
    private final Provider<Boolean> isTabletProvider;

    private final Provider<FixMePreviewTimeCalculator> recommendationProvider;

    public FixMeViewModelFactory(Provider<FixMeRouter> routerProvider,
            Provider<FixMeRepository> sessionProvider,
            Provider<ScopeProvider> connectionProvider,
            Provider<FeedbackLogger> preferencesProvider,
            Provider<AnalyticsTracker> trackerProvider,
            Provider<Boolean> isTabletProvider,
            Provider<FixMePreviewTimeCalculator> recommendationProvider) {
        this.routerProvider = routerProvider;
        this.sessionProvider = sessionProvider;
        this.connectionProvider = connectionProvider;
        this.preferencesProvider = preferencesProvider;
        this.trackerProvider = trackerProvider;
        this.isTabletProvider = isTabletProvider;
        this.recommendationProvider = recommendationProvider;
    }

    public static FixMeViewModelFactory create(Provider<FixMeRouter> routerProvider,
            Provider<FixMeRepository> sessionProvider,
            Provider<ScopeProvider> connectionProvider,
            Provider<FeedbackLogger> preferencesProvider,
            Provider<AnalyticsTracker> trackerProvider,
            Provider<Boolean> isTabletProvider,
            Provider<FixMePreviewTimeCalculator> recommendationProvider) {
        return new FixMeViewModelFactory(routerProvider, sessionProvider, connectionProvider, preferencesProvider, trackerProvider, isTabletProvider, recommendationProvider);
    }

    public static FixMeViewModel newInstance(FixMeRouter router,
            FixMeRepository sessionProvider,
            ScopeProvider connectionProvider,
            FeedbackLogger preferencesProvider,
            AnalyticsTracker trackerProvider,
            boolean isTabletProvider,
            FixMePreviewTimeCalculator recommendationProvider) {
        return new FixMeViewModel(router, sessionProvider, connectionProvider, preferencesProvider, trackerProvider, isTabletProvider, recommendationProvider);
    }

    /**
     * Resolves the providers left to right in constructor order. No instance is cached, so two
     * calls yield two distinct view models.
     */
    @Override
    public FixMeViewModel get() {
        return newInstance(routerProvider.get(), sessionProvider.get(), connectionProvider.get(), preferencesProvider.get(), trackerProvider.get(), isTabletProvider.get(), recommendationProvider.get());
    }
}
