/*
 * Supplies the hosting activity's ViewModelStore, so ViewModels created with it are shared across
 * that activity.
 */
package com.dornevia.android.pa.interactivepersonalization.tagging

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
