/*
 * Ignores the emitted value and hands the tags bottomSheet, helpOverlay and resetDialogTag to
 * dismissDialogByTag on the host activity.
 */
package com.dornevia.android.pa.ui.home

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.dornevia.android.hearing.util.dismissDialogByTag

private class DialogDismissObserver<T>(
    private val liveData: LiveData<*>,
    private val removeObservers: Boolean,
    private val owner: LifecycleOwner,
    private val fragment: HomeFragment
) : Observer<T> {
    override fun onChanged(t: T?) {
        if (removeObservers) {
            liveData.removeObservers(owner)
        }

        // requireActivity throws IllegalStateException if the fragment is no longer attached, so
        // this must run while attached.
        fragment.requireActivity().dismissDialogByTag("bottomSheet", "helpOverlay", "resetDialogTag")
    }
}
