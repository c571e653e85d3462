/*
 * Receives firmware update events: text messages, page data, a block with its CRC, progress, state
 * changes, errors, and start, complete, cancel and disconnect.
 */
package com.dornevia.android.sdk.ble3;

public interface FirmwareUpdateCallback {
    void onMessage(String msg);

    void onPageData(byte[] page);

    void onBlockAndCrc(byte[] block, byte[] crc);

    void setProgress(float progress);

    void onStateChanged(FirmwareUpdateController stateType);

    void onError(FirmwareUpdateError errorType);

    void onStart();

    void onComplete();

    void onCancel();

    void onDisconnect();
}
