/*
 * Callbacks for installing firmware on a BleDevice: progress text, image verification and page
 * writes with their result buffers, the install start and completion.
 */
package com.dornevia.android.sdk.ble.scan;

import com.dornevia.android.sdk.connection.BleDevice;

public interface FirmwareInstallCallback {
    void reportProgress(String message, BleDevice selectedBox);

    void verifyImage(byte[] imageBuffer, byte[] statusBuffer);

    void writeImage(byte[] imageBuffer, byte[] pageWriteResultBuffer);

    void startInstall();

    void onDone();
}
