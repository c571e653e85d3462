/*
 * Reports a failed location settings check to the callback as false, whatever the exception.
 */
package com.dornevia.android.pa.ui.addlocation

import com.google.android.gms.tasks.OnFailureListener

internal class SettingsFailureListener(
    private val function: ((Boolean) -> Unit)
) : OnFailureListener {

    override fun onFailure(exception: Exception) {
        function.invoke(false)
    }
}
