/*
 * Injects a ThemeChangeHandler into HomeActivity by writing it to the activity's
 * dayNightAwareActivityDelegate field.
 */
package com.dornevia.android.pa.ui.home;

import com.dornevia.android.hearing.util.ThemeChangeHandler;

public final class HomeActivityMembersInjector {
    public static void injectHelper(HomeActivity homeActivity,
            ThemeChangeHandler themeChangeHandler) {
        homeActivity.dayNightAwareActivityDelegate = themeChangeHandler;
    }
}
