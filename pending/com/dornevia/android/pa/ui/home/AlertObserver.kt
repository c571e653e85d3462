/*
 * Forwards each help program type emitted by a LiveData to the home fragment, which shows the
 * matching help overlay.
 */
package com.dornevia.android.pa.ui.home

import androidx.lifecycle.Observer
import com.dornevia.android.hearing.util.HelpItemsBuilder

private class AlertObserver<T>(
    private val fragment: HomeFragment
) : Observer<HelpItemsBuilder.HelpProgramType> {
    override fun onChanged(it: HelpItemsBuilder.HelpProgramType) {
        fragment.showHelpOverlay(it)
    }
}
