/*
 * Callbacks a location screen implements: show a string-resource message, show a LatLng, refresh.
 */
package com.dornevia.android.pa.location;

import androidx.annotation.StringRes;

import com.google.android.gms.maps.model.LatLng;

public interface LocationView {
    void showMessage(@StringRes int stringRes);

    void showLocation(LatLng latLng);

    void refresh();
}
