/*
 * Receives nullable HaDeviceProgram updates from LiveData and branches on whether each emitted
 * value is non-null.
 */
package com.dornevia.android.pa.ui.soundmixer

import androidx.lifecycle.Observer
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram

class ModelChangedObserver<T : HaDeviceProgram?> : Observer<T> {
    override fun onChanged(model: T) {
        if (model != null) {
        }
    }
}
