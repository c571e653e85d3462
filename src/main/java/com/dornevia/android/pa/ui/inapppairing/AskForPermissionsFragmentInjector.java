package com.dornevia.android.pa.ui.inapppairing;

/**
 * Assigns the field directly, so call this before the fragment reads locationClient.
 */
public final class AskForPermissionsFragmentInjector {
    public static void injectLocationClient(AskForPermissionsFragment instance, com.google.android.gms.location.SettingsClient locationClient) {
        instance.locationClient = locationClient;
    }
}
