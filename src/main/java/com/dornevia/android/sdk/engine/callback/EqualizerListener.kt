package com.dornevia.android.sdk.engine.callback

/** Finetuning (equalizer) values from the "ActionFinetuningChanged" broadcast. */
interface EqualizerListener {
    fun onEqualizerChanged(equalizer: IntArray)
}
