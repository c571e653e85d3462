package com.dornevia.android.pa.ui.fixme;

import com.dornevia.android.pa.ui.fixme.recommendation.RecommendationAdapter;

public final class FixMeRecommendationsFragmentMembersInjector {
    public static void setPresenter(
            FixMeRecommendationsFragment fixMeRecommendationsFragment,
            RecommendationAdapter recommendationsAdapter) {
        fixMeRecommendationsFragment.recommendationsAdapter = recommendationsAdapter;
    }

    public static void setTracker(FixMeRecommendationsFragment fixMeRecommendationsFragment,
            IpStepsContract tracking) {
        fixMeRecommendationsFragment.ipStepsContract = tracking;
    }
}
