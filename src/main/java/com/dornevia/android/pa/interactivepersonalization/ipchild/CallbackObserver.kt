/*
 * Adapts a plain lambda to a LiveData Observer, forwarding each emitted value unchanged.
 */
package com.dornevia.android.pa.interactivepersonalization.ipchild

import androidx.lifecycle.Observer

class CallbackObserver(
    private val callback: (Any?) -> Unit
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        callback.invoke(value)
    }
}
