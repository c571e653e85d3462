package com.dornevia.android.pa.ui.addlocation

import c.a.a.a.d.f_2

internal class SettingsFailureListener(
    private val function: ((Boolean) -> Unit)
) : f_2 {

    /**
     * Every failure of the settings check is reported as disabled.
     */
    override fun a(exception: Exception) {
        function.invoke(false)
    }
}
