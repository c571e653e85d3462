/*
 * Writes the given SettingsClient into the fragment's locationClient field, replacing whatever it
 * held before.
 */
package com.dornevia.android.pa.ui.findmyha;

import com.google.android.gms.location.SettingsClient;

public final class FindHaOnMapFragmentInjector {
    public static void injectLocationClient(FindHaOnMapFragment findHaOnMapFragment, SettingsClient locationClient) {
        findHaOnMapFragment.locationClient = locationClient;
    }
}
