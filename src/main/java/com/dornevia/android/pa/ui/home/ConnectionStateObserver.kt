package com.dornevia.android.pa.ui.home

import androidx.lifecycle.Observer
import com.dornevia.android.sdk.connection2.BatteryStatus

/**
 * Observer of Battery state
 */
private class ConnectionStateObserver<T>: Observer<BatteryStatus?> {
    /**
     * Every update is ignored, null included; nothing is read from it.
     */
    override fun onChanged(batteryStatus: BatteryStatus?) {
        // do nothing
    }
}
