package com.dornevia.android.pa.ui.addlocation

import c.a.a.a.d.g_2
import com.google.android.gms.location.LocationSettingsResponse

internal class SettingsSuccessListener(
    private val function: ((Boolean) -> Unit)
) : g_2<LocationSettingsResponse> {

    override fun a(locationSettingsResponse: LocationSettingsResponse) {
        val state = locationSettingsResponse.b()
        // Any one of the three state flags is enough to count location as enabled.
        val enabled = state.i() || state.l() || state.e()

        function.invoke(enabled)
    }
}
