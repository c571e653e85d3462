/*
 * Reduces a successful settings response to one flag. For example, with GPS off but network
 * location usable, the callback still gets true.
 */
package com.dornevia.android.pa.ui.addlocation

import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.location.LocationSettingsResponse

internal class SettingsSuccessListener(
    private val function: ((Boolean) -> Unit)
) : OnSuccessListener<LocationSettingsResponse> {

    override fun onSuccess(locationSettingsResponse: LocationSettingsResponse) {
        // Throws if the response has no states.
        val state = locationSettingsResponse.locationSettingsStates!!
        val enabled = state.isGpsUsable || state.isNetworkLocationUsable || state.isLocationUsable

        function.invoke(enabled)
    }
}
