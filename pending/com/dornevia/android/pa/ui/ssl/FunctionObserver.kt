/*
 * Adapts a Kotlin lambda into a LiveData Observer that forwards each value.
 */
package com.dornevia.android.pa.ui.ssl

import androidx.lifecycle.Observer

class FunctionObserver<in T>(private val callback: (T) -> Unit) : Observer<T> {
  override fun onChanged(value: T) = callback(value)
}
