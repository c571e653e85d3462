package com.dornevia.android.pa.controls.soundmixer

/** Told of the [SoundMixerSeekBar]'s value (0..max): while the user drags it, and where it was released. */
interface OnSoundMixerChangedListener {
    fun onMixerValueChanged(value: Int, fromUser: Boolean)

    fun onMixerValueSet(value: Int)
}
