package com.dornevia.android.pa.ui.inapppairing;

/**
 * Assigns the field directly, so call this before the fragment reads settingsClient.
 */
public final class AskForPermissionsFragmentInjector {
    public static void injectLocationClient(AskForPermissionsFragment instance, com.google.android.gms.location.SettingsClient locationClient) {
        instance.settingsClient = locationClient;
    }
}
