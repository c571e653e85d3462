/*
 * Holds the theme choices for the appearance screen and applies the one the user picks. The list
 * position tapped in the fragment is the only value applyTheme gets. It passes that value to
 * NightModeHelper, stores it in preferences and reports it for tracking.
 */
package com.dornevia.android.pa.ui.appearance

import android.os.Build
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import com.dornevia.android.pa.observable.DorneviaSdkInteractor
import com.dornevia.android.pa.preferences.AppPreferences
import com.dornevia.android.pa.router.home.HomeRouter
import com.dornevia.android.hearing.tracking.AnalyticsTracker
import com.dornevia.android.pa.ui.appearance.theme.AppAppearance
import com.dornevia.android.pa.ui.base.BaseViewModel
import com.dornevia.android.hearing.util.AndroidResourceResolver
import com.dornevia.android.hearing.util.NightModeHelper
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.magnify.R

class AppearanceViewModel(
    dorneviaSdkInteractor: DorneviaSdkInteractor,
    router: HomeRouter,
    coroutineProvider: ScopeProvider,
    private val trackerManager: AnalyticsTracker,
    private val appSharedPreferences: AppPreferences,
    private val androidResourceResolver: AndroidResourceResolver
) : BaseViewModel(coroutineProvider, dorneviaSdkInteractor), LifecycleObserver {
    private val homeRouter = router

    /**
     * Order defines the stored value: light is 0, dark is 1, and follow system is 2 where it
     * exists. On API 28 or lower, only the first two entries are present.
     */
    private val themes: List<AppAppearance> = listOf(
        AppAppearance(
            R.drawable.appearance_item_light,
            R.string.theme_light
        ),
        AppAppearance(
            R.drawable.appearance_item_dark,
            R.string.theme_dark
        )
    ).let {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            // The follow-system entry uses the light drawable when isFeatureEnabled returns true
            // and the dark one otherwise.
            if (androidResourceResolver.isFeatureEnabled()) {
                it + AppAppearance(
                    R.drawable.appearance_item_light,
                    R.string.theme_follow_system
                )
            } else {
                it + AppAppearance(
                    R.drawable.appearance_item_dark,
                    R.string.theme_follow_system
                )
            }
        } else {
            it
        }
    }

    /**
     * Declared after themes so that the list is already built when the LiveData is seeded.
     */
    val themesLiveData = MutableLiveData<List<AppAppearance>>(themes)

    override fun compute(): HomeRouter = homeRouter

    /**
     * Example: on API 29 or higher, tapping the third row stores 2 and sends 2 to both the
     * night-mode helper and the tracker.
     */
    fun applyTheme(position: Int) {
        NightModeHelper.setNightMode(position)
        appSharedPreferences.appearanceTheme = position
        // Track theme modes
        trackerManager.trackAppearanceMode(position)
    }
}
