/*
 * Publishes the Equalizer, seeded from the device service's finetuning events when constructed.
 * While it has observers, it registers a FinetuningReceiver, created with itself as the listener,
 * for the finetuning-changed action. The receiver's onEqualizerChanged callbacks become new
 * values. When observers leave, the receiver is unregistered, so no updates arrive while inactive.
 */
package com.dornevia.android.pa.observable

import android.content.IntentFilter
import com.dornevia.android.pa.config.Equalizer
import com.dornevia.android.pa.observable.base.SafeLiveData
import com.dornevia.android.sdk.DorneviaSdk
import com.dornevia.android.sdk.engine.observer.receiver.FinetuningReceiver
import com.dornevia.android.sdk.engine.callback.EqualizerListener

internal open class EqualizerLiveData(private val dorneviaSdk: DorneviaSdk) :
    SafeLiveData<Equalizer>(Equalizer.fromFinetuning(dorneviaSdk.deviceService.events)),
    EqualizerListener {
    private val equalizerReceiver =
        FinetuningReceiver(this)
    private val equalizerFilter = IntentFilter("ActionFinetuningChanged")

    override fun onEqualizerChanged(finetuning: IntArray) {
        postValue(Equalizer.fromFinetuningValues(finetuning))
    }

    override fun onActive() {
        dorneviaSdk.registerReceiver(equalizerReceiver, equalizerFilter)
        super.onActive()
    }

    override fun onInactive() {
        dorneviaSdk.unregisterReceiver(equalizerReceiver)
        super.onInactive()
    }
}
