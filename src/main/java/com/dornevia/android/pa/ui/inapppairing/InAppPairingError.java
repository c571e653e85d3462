/*
 * Enumerates seven pairing error kinds; their ordinals index InAppPairingErrorSwitchMap.
 */
package com.dornevia.android.pa.ui.inapppairing;

public enum InAppPairingError {
    APP_NOT_COMPATIBLE,
    ALREADY_PAIRED,
    APP_STORE_UPDATE,
    ONLY_ONE_PAIRED,
    UNSUPPORTED_APP,
    CONNECTIVITY_LOST,
    ERROR
}
