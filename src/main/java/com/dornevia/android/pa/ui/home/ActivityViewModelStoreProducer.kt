/*
 * Supplies the host activity's ViewModelStore, so view models obtained through it are shared with
 * the activity and outlive the fragment.
 */
package com.dornevia.android.pa.ui.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStoreProducer(
    private val host: Fragment
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = host.requireActivity().viewModelStore
}
