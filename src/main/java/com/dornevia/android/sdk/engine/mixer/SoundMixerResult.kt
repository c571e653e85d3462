package com.dornevia.android.sdk.engine.mixer

/**
 * The sound-in and mic steps that SoundMixerCalculator.stepsFor finds for a mixer level.
 */
class SoundMixerResult(val soundInLevel: Int, val micLevel: Int)
