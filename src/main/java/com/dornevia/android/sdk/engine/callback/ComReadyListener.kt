package com.dornevia.android.sdk.engine.callback

/** The hearing aids are ready to take commands ("ActionDeviceComReady"). */
interface ComReadyListener {
    fun onComReady()
}
