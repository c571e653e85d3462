/*
 * Has the same contract as FirmwareUpdateCallback under its own name and adds no methods.
 */
package com.dornevia.android.sdk.ble3;

public interface FirmwareUpdateObserver extends FirmwareUpdateCallback {
}
