/*
 * Callback for boolean working-state and connection-state changes.
 */
package com.dornevia.android.sdk.engine.listener;

public interface StateListener {

    void onStateChanged(boolean working);

    void onConnectedChanged(boolean connected);

    void onWorkingChanged(boolean working);

}
