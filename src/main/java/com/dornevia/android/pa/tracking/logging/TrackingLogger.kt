package com.dornevia.android.pa.tracking.logging

import android.util.Log
import com.dornevia.android.pa.sharing.model.UploadBundle

/** Writes each bundle about to be uploaded to the log. */
class TrackingLogger {
    fun log(bundle: UploadBundle) {
        Log.d("TrackingLogger", bundle.toString())
    }
}
