/*
 * Adapts a Kotlin function to a LiveData Observer, forwarding each value to it.
 */
package com.dornevia.android.pa.ui.fcg

import androidx.lifecycle.Observer

class ObserverWrapper<T>(private val callback: (T) -> Unit) : Observer<T> {
	override fun onChanged(t: T) {
		callback.invoke(t)
	}
}
