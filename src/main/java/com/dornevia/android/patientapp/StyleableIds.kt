package com.dornevia.android.patientapp

import com.dornevia.magnify.R

/** The styleable attribute sets the app's own views read. */
object StyleableIds {
    @JvmField
    val EqualizerSeekBar: IntArray = R.styleable.EqualizerSeekBar

    @JvmField
    val NumberPicker: IntArray = R.styleable.NumberPicker
}
