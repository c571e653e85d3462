/*
 * LiveData of one side's battery status that listens for battery broadcasts only while it has
 * active observers. onActive registers a receiver that calls back into this object, onInactive
 * unregisters it, and each level reported for the matching side is posted as a BatteryStatus.
 */
package com.dornevia.android.pa.observable

import android.content.IntentFilter
import androidx.lifecycle.MutableLiveData
import com.dornevia.android.sdk.DorneviaSdk
import com.dornevia.android.sdk.engine.observer.receiver.BatteryLevelReceiver
import com.dornevia.android.sdk.connection2.BatteryStatus
import com.dornevia.android.sdk.connection2.Side
import com.dornevia.android.sdk.engine.callback.SideStateListener

open class BatteryStatusLiveData(private val batterySide: Side, private val dorneviaSdk: DorneviaSdk) : MutableLiveData<BatteryStatus>(), SideStateListener {

    private val batteryReceiver = BatteryLevelReceiver(this)
    private val batteryIntentFilter = IntentFilter("ActionBatteryChanged")

    override fun onBatteryLevelChanged(side: Side, level: Int) {
        // Levels reported for any other side are ignored and leave the current value unchanged.
        if (side == batterySide) {
            postValue(BatteryStatus.getBatteryStatus(level))
        }
    }

    override fun onActive() {
        dorneviaSdk.registerReceiver(batteryReceiver, batteryIntentFilter)
        super.onActive()
    }

    override fun onInactive() {
        dorneviaSdk.unregisterReceiver(batteryReceiver)
        super.onInactive()
    }
}
