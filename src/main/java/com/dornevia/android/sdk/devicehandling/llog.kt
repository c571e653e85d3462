package com.dornevia.android.sdk.devicehandling

import android.util.Log

/**
 * Debug log of the mode detection classes.
 */
internal object llog {
    private const val TAG = "ModeDetection"

    fun d(message: () -> String) {
        Log.d(TAG, message())
    }
}
