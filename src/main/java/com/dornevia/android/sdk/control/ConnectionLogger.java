/*
 * Receives connection messages, errors, warnings, a connected event and a close request.
 */
package com.dornevia.android.sdk.control;

public interface ConnectionLogger {

    void onMessage(String message);

    void onError(String error);

    void onConnected();

    void onWarning(String warning);

    void close();
}
