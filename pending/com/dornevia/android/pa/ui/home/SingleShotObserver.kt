/*
 * Ignores the emitted value; its only effect, when removeObservers is set, is to detach every
 * observer the owner holds on the LiveData, itself included.
 */
package com.dornevia.android.pa.ui.home

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

private class SingleShotObserver<T>(
    private val liveData: LiveData<T>,
    private val removeObservers: Boolean,
    private val owner: LifecycleOwner
) : Observer<T> {
    override fun onChanged(t: T?) {
        if (removeObservers) {
            liveData.removeObservers(owner)
        }
    }
}
