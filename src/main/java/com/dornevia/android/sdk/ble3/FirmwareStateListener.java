/*
 * Listener for firmware update states, completion and failure, with each state passed as a
 * FirmwareUpdateController.
 */
package com.dornevia.android.sdk.ble3;

public interface FirmwareStateListener {

    void onState(FirmwareUpdateController stateType);

    void onFinished();

    void onFailed();
}
