/*
 * LiveData that turns true once the SDK reports that communication is ready, listening through a
 * ComReadyReceiver that is registered only while it is observed.
 */
package com.dornevia.android.pa.observable

import android.content.IntentFilter
import androidx.lifecycle.MutableLiveData
import com.dornevia.android.sdk.DorneviaSdk
import com.dornevia.android.sdk.engine.observer.receiver.ComReadyReceiver
import com.dornevia.android.sdk.engine.callback.ComReadyListener

/**
 * Live data telling whether the HAs are ready for usage/pairing
 */
open class DeviceComReadyLiveData(private val dorneviaSdk: DorneviaSdk) : MutableLiveData<Boolean>(), ComReadyListener {

    private val comReadyReceiver = ComReadyReceiver(this)
    private val comReadyIntentFilter = IntentFilter("ActionDeviceComReady")

    /**
     * Only true is ever posted; the value starts as null and nothing here resets it to false.
     */
    override fun onComReady() {
        postValue(true)
    }

    override fun onActive() {
        dorneviaSdk.registerReceiver(comReadyReceiver, comReadyIntentFilter)
        super.onActive()
    }

    override fun onInactive() {
        dorneviaSdk.unregisterReceiver(comReadyReceiver)
        super.onInactive()
    }
}
