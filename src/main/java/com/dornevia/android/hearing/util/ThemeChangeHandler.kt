/*
 * Applies the appearance-change theme to HomeActivity when its night mode differs from the
 * recorded configuration.
 */
package com.dornevia.android.hearing.util

import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatActivity
import com.dornevia.android.pa.ui.home.HomeActivity
import com.dornevia.magnify.R

/**
 * Class that takes care of the theme changes
 */
class ThemeChangeHandler(context: Context) {
    /**
     * A copy taken at construction and replaced only after a theme is applied, so each night-mode
     * switch triggers one setTheme.
     */
    private var configuration =
        Configuration(context.resources.configuration)

    private fun applyHomeTheme(activity: AppCompatActivity) {
        // Only the UI_MODE_NIGHT bits are compared, and other activities are ignored.
        if (activity is HomeActivity &&
            (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) !=
            (activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
        ) {
            activity.setTheme(R.style.AppTheme_AppearanceChangeTheme)
            configuration =
                Configuration(activity.resources.configuration)
        }
    }

    fun applyTheme(activity: AppCompatActivity) {
        applyHomeTheme(activity)
    }
}
