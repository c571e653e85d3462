/*
 * Receives a start event, status text with a flag, and GattEvent-based device added or removed
 * events.
 */
package com.dornevia.android.sdk.control;

import com.dornevia.android.sdk.ble.GattEvent;

public interface DeviceListener2 {
    void onStarted();
    void onStatusChanged(String statusMessage, boolean status);
    void onDeviceAdded(GattEvent newDevice);
    void onDeviceRemoved(GattEvent event);

}
