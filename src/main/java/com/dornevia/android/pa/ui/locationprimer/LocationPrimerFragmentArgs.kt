/*
 * Rebuilds the fragment's two navigation flags from a Bundle, treating each missing key as false
 * so that partial bundles still produce valid arguments.
 */
package com.dornevia.android.pa.ui.locationprimer

import android.os.Bundle
import androidx.navigation.NavArgs

data class LocationPrimerFragmentArgs(val isFromLocationFeatureScreen: Boolean = false, val isFromFindMyHaScreen: Boolean = false) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LocationPrimerFragmentArgs {
            // Sets the class loader before any read so the bundle unparcels its contents with this
            // app's classes.
            bundle.classLoader = LocationPrimerFragmentArgs::class.java.classLoader
            val __isFromLocationFeatureScreen : Boolean
            if (bundle.containsKey("isFromLocationFeatureScreen")) {
                __isFromLocationFeatureScreen = bundle.getBoolean("isFromLocationFeatureScreen")
            } else {
                __isFromLocationFeatureScreen = false
            }
            val __isFromFindMyHaScreen : Boolean
            if (bundle.containsKey("isFromFindMyHaScreen")) {
                __isFromFindMyHaScreen = bundle.getBoolean("isFromFindMyHaScreen")
            } else {
                __isFromFindMyHaScreen = false
            }
            // Example: a bundle holding only isFromFindMyHaScreen=true yields (false, true).
            return LocationPrimerFragmentArgs(__isFromLocationFeatureScreen, __isFromFindMyHaScreen)
        }
    }
}
