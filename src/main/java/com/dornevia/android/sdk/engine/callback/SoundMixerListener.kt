package com.dornevia.android.sdk.engine.callback

/** Sound mixer percentage from the "SoundMixerChanged" broadcast. */
interface SoundMixerListener {
    fun postSoundMixer(count: Int)
}
