package com.dornevia.android.pa.interactivepersonalization.ipparent

/** The engine's progress (0..100) as the progress bar shows it, moved to with an animation or not. */
class EngineState(private val progress: Double, private val animated: Boolean) {
    fun progress(): Double = progress

    fun isAnimated(): Boolean = animated
}
