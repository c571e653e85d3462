/*
 * Handles acknowledgements: a timeout for a page, clearing what is pending, and moving on to a
 * given next FirmwareState.
 */
package com.dornevia.android.sdk.firmware.update;

public interface AckHandler {

    void onAckTimeout(int page);

    void clearPending();

    void handleAck(FirmwareState nextState);
}
