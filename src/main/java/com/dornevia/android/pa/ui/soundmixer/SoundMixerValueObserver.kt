/*
 * Pushes each non-null numeric LiveData value into a SoundMixerSeekBar after toInt, so 3.7 sets 3.
 * Null values are skipped.
 */
package com.dornevia.android.pa.ui.soundmixer

import androidx.lifecycle.Observer
import com.dornevia.android.pa.controls.soundmixer.SoundMixerSeekBar

class SoundMixerValueObserver<T : Number?>(private val bar: SoundMixerSeekBar) : Observer<T> {
    override fun onChanged(value: T) {
        if (value != null) {
            bar.setSoundMixerValue(value.toInt())
        }
    }
}
