/*
 * Returns the distance in meters between two map points, as computed by Location.distanceBetween
 * on the WGS84 ellipsoid.
 */
package com.dornevia.android.hearing.util;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

public class GeoUtils {

    public static float distanceBetween(LatLng firstPoint, LatLng lastPoint) {
        float[] res = new float[3];
        Location.distanceBetween(
                firstPoint.latitude,
                firstPoint.longitude,
                lastPoint.latitude,
                lastPoint.longitude, res
        );
        // Slot 0 holds the distance; slots 1 and 2 hold bearings and are not used here.
        return res[0];
    }
}
