package com.dornevia.android.sdk;

/**
 * Build switches of the SDK, in the form the Android build generates them. This build has no real
 * hearing aids to talk to, so it uses the SDK's emulated Bluetooth (scanner, bonding, GATT).
 */
public final class BuildConfig {
    public static final boolean EMULATED_BLE = true;
}
