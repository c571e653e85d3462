/*
 * LiveData of the SDK connection state. It is fed by a ConnectionStateReceiver that is registered
 * for the "ActionConnected" action only between onActive and onInactive, so no updates arrive
 * while nothing observes it.
 */
package com.dornevia.android.pa.observable

import android.content.IntentFilter
import androidx.lifecycle.MutableLiveData
import com.dornevia.android.pa.observable.base.postIfDiffer
import com.dornevia.android.sdk.DorneviaSdk
import com.dornevia.android.sdk.engine.observer.receiver.ConnectionStateReceiver
import com.dornevia.android.sdk.connection2.ConnectionState
import com.dornevia.android.sdk.engine.callback.ConnectionStateListener

open class ConnectionStateLiveData(private val dorneviaSdk: DorneviaSdk) : MutableLiveData<ConnectionState>(), ConnectionStateListener {

    private val connectionReceiver = ConnectionStateReceiver(this)
    private val connectionIntentFilter = IntentFilter("ActionConnected")

    /**
     * The value is posted, so observers receive it later on the main thread rather than during
     * this call.
     */
    override fun onConnectionStateChanged(state: ConnectionState) {
        postIfDiffer(state)
    }

    override fun onActive() {
        dorneviaSdk.registerReceiver(connectionReceiver, connectionIntentFilter)
        super.onActive()
    }
    
    override fun onInactive() {
        dorneviaSdk.unregisterReceiver(connectionReceiver)
        super.onInactive()
    }
}
