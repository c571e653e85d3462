/*
 * Enumerates three modes a device can be in: mission, OTA, unknown.
 */
package com.dornevia.android.sdk.ble.gatt;

public enum DeviceMode {
    MISSION_MODE,
    OTA_MODE,
    UNKNOWN_MODE
}
