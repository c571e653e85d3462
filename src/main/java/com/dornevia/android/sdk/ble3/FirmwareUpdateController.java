/*
 * Drives a firmware update run through start, stop, pause, resume and retry, and receives its
 * result, progress and errors.
 */
package com.dornevia.android.sdk.ble3;

public interface FirmwareUpdateController {
    void onResult(boolean result);

    void onProgress(float value);

    void onUpdateError(FirmwareUpdateError updateError);

    void setRetry(boolean flag);

    void start();

    void stop();

    void pause();

    void resume();
}
