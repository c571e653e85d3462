/*
 * Ignores the emitted value and hands the tags deleteDialogShown and connectionStatusDialog to
 * dismissDialogByTag on the host activity.
 */
package com.dornevia.android.pa.ui.home

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.dornevia.android.hearing.util.dismissDialogByTag

private class DeleteDialogObserver<T>(
    private val liveData: LiveData<*>,
    private val removeObservers: Boolean,
    private val owner: LifecycleOwner,
    private val fragment: HomeFragment
) : Observer<T> {
    override fun onChanged(t: T?) {
        // Removing all of the owner's observers includes this one, so the dismissal then runs for
        // a single emission only.
        if (removeObservers) {
            liveData.removeObservers(owner)
        }

        fragment.requireActivity().dismissDialogByTag("deleteDialogShown", "connectionStatusDialog")
    }
}
