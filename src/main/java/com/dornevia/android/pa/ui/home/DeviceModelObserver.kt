/*
 * Observer of HaDeviceProgram values that ignores every emission, null included.
 */
package com.dornevia.android.pa.ui.home

import androidx.lifecycle.Observer
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram

private class DeviceModelObserver<T>: Observer<HaDeviceProgram?> {
    override fun onChanged(it: HaDeviceProgram?) {
        // do nothing
    }
}
