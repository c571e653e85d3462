/*
 * Adapts a Kotlin lambda so it can be passed where a Play services OnFailureListener is expected.
 */
package com.dornevia.android.pa.location

import com.google.android.gms.tasks.OnFailureListener

class FailureCallbackAdapter(private val callback: (Exception) -> Unit) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        callback(exception)
    }
}
