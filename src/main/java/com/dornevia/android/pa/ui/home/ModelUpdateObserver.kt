/*
 * Observer of HaDeviceProgram values whose handler does nothing with any emission, null included.
 */
package com.dornevia.android.pa.ui.home

import androidx.lifecycle.Observer
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram

private class ModelUpdateObserver<T>: Observer<HaDeviceProgram?> {
    override fun onChanged(it: HaDeviceProgram?) {
        // do nothing
    }
}
