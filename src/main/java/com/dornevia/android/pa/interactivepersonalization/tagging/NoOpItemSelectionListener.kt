/*
 * Observer that discards every program value it receives, so an observation needs no handler.
 */
package com.dornevia.android.pa.interactivepersonalization.tagging

import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram

internal object NoOpItemSelectionListener : (HaDeviceProgram) -> Unit {
    override fun invoke(p1: HaDeviceProgram) {
        // no op
    }
}
