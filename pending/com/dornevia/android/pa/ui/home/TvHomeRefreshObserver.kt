/*
 * Refreshes the TV home view model on every list emission, ignoring the list itself.
 */
package com.dornevia.android.pa.ui.home

import androidx.lifecycle.Observer

private class TvHomeRefreshObserver<T>(
    private val model: TvHomeViewModel
): Observer<List<*>> {
    override fun onChanged(t: List<*>?) {
        model.refresh()
    }
}
