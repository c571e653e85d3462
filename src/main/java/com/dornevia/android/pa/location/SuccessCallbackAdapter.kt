/*
 * Wraps a lambda as a Play services OnSuccessListener that forwards any result.
 */
package com.dornevia.android.pa.location

import com.google.android.gms.tasks.OnSuccessListener

class SuccessCallbackAdapter(private val callback: (Any?) -> Unit) : OnSuccessListener<Any?> {
    override fun onSuccess(result: Any?) {
        callback(result)
    }
}
