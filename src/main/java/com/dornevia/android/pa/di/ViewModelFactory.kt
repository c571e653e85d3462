package com.dornevia.android.pa.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

/**
 * The one ViewModelProvider.Factory of the app: each view model class with the provider that
 * builds it. A class not in the map is a wiring fault and fails at once.
 */
class ViewModelFactory(
    private val creators: Map<Class<out ViewModel>, Provider<out ViewModel>>
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val creator = creators[modelClass]
            ?: throw IllegalArgumentException("No view model factory for ${modelClass.name}")
        return creator.get() as T
    }
}
