/*
 * Launches the registered activity result contract with each map the observed LiveData emits,
 * passing it unchanged.
 */
package com.dornevia.android.pa.ui.home

import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.Observer

private class PermissionRequestObserver<T>(
    private val launcher: ActivityResultLauncher<Map<*, *>>
) : Observer<Map<*, *>> {
    override fun onChanged(it: Map<*, *>) {
        launcher.launch(it)
    }
}
