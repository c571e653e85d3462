/*
 * Launches the registered activity result contract with each emitted Int, passing it unchanged as
 * input.
 */
package com.dornevia.android.pa.ui.home

import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.Observer

private class RequestCodeObserver<T>(
    private val launcher: ActivityResultLauncher<Int>
) : Observer<Int> {
    override fun onChanged(it: Int) {
        launcher.launch(it)
    }
}
