/*
 * Wraps a Boolean callback as a LiveData Observer, passing every emitted value through unchanged.
 */
package com.dornevia.android.pa.ui.ssl

import androidx.lifecycle.Observer

internal class DemoButtonObserver(private val callback: (Boolean) -> Unit) : Observer<Boolean> {

  override fun onChanged(t: Boolean) = callback(t)
}
