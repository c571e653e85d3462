package com.dornevia.android.pa.ui.fixme;

import com.dornevia.android.pa.ui.fixme.recommendation.RecommendationsAdapter;

public final class FixMeRecommendationsFragmentMembersInjector {
    public static void setPresenter(
            FixMeRecommendationsFragment fixMeRecommendationsFragment,
            RecommendationsAdapter recommendationsAdapter) {
        fixMeRecommendationsFragment.recommendationsAdapter = recommendationsAdapter;
    }

    public static void setTracker(FixMeRecommendationsFragment fixMeRecommendationsFragment,
            IpStepsContract tracking) {
        fixMeRecommendationsFragment.ipStepsContract = tracking;
    }
}
