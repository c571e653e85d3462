/*
 * Publishes the sound mixer count, seeded from the device service's count when constructed. While
 * observed, a SoundMixerReceiver created with this as its listener is registered for the
 * sound-mixer-changed action, and each postSoundMixer count it reports becomes the new value.
 */
package com.dornevia.android.pa.observable

import android.content.IntentFilter
import androidx.lifecycle.MutableLiveData
import com.dornevia.android.sdk.DorneviaSdk
import com.dornevia.android.sdk.engine.observer.receiver.SoundMixerReceiver
import com.dornevia.android.sdk.engine.callback.SoundMixerListener

internal open class SoundMixerLiveData(private val dorneviaSdk: DorneviaSdk) : MutableLiveData<Int>(dorneviaSdk.deviceService.count),
    SoundMixerListener {
    private val soundMixerReceiver =
        SoundMixerReceiver(this)

    override fun postSoundMixer(count: Int) {
        postValue(count)
    }

    override fun onActive() {
        dorneviaSdk.registerReceiver(soundMixerReceiver, soundMixerFilter)
        super.onActive()
    }

    override fun onInactive() {
        dorneviaSdk.unregisterReceiver(soundMixerReceiver)
        super.onInactive()
    }

    companion object {
        /**
         * Because the filter is held in the companion, every instance registers with the same
         * IntentFilter object.
         */
        private val soundMixerFilter = IntentFilter("SoundMixerChanged")
    }
}
