/*
 * On every map emission, starts the given activity result launcher with that map as its input.
 */
package com.dornevia.android.pa.ui.home

import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.Observer

private class PermissionResultObserver<T>(
    private val launcher: ActivityResultLauncher<Map<*, *>>
) : Observer<Map<*, *>> {
    override fun onChanged(it: Map<*, *>) {
        launcher.launch(it)
    }
}
