/*
 * Remembers the activity's primary locale between configuration changes and clears the activity's
 * ViewModelStore when the new primary locale differs from the one seen on the previous check.
 */
package com.dornevia.android.hearing.util

import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.LocaleListCompat
import androidx.lifecycle.ViewModel
import java.util.Locale

class LocaleChangeTracker {
    private var currentLocaleList: LocaleListCompat = LocaleListCompat.getEmptyLocaleList()
    private val trackedViewModels: MutableList<ViewModel> = mutableListOf()

    private fun resetViewModelsOnLocaleChange(activity: AppCompatActivity) {
        if (hasLocaleChanged(activity)) activity.viewModelStore.clear()
    }

    fun hasLocaleChanged(activity: AppCompatActivity): Boolean {
        val currentPrimaryLocale: Locale = currentLocaleList.getFirstLocale()
        // Takes the first entry of the configuration's locale list and asserts it is non-null; the
        // stored list is then replaced, so each call compares against the previous call's locale.
        val newPrimaryLocale: Locale = activity.resources.configuration.getLocaleList()[0]!!
        val hasChanged = currentPrimaryLocale != newPrimaryLocale
        currentLocaleList = activity.resources.configuration.getLocaleList()
        return hasChanged
    }

    fun handleConfigurationChange(activity: AppCompatActivity) = resetViewModelsOnLocaleChange(activity)
}
