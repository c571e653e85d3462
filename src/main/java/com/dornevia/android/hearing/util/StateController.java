/*
 * Declares a controller that publishes ConnectionAction values through LiveData and is driven by
 * start, stop, reset, refresh and incoming Intents.
 */
package com.dornevia.android.hearing.util;

import android.content.Intent;

import androidx.lifecycle.LiveData;

public interface StateController {
    LiveData<ConnectionAction> getState();

    boolean isReady();

    void reset();

    void refresh();

    void start();

    void handleIntent(Intent intent);

    boolean isActive();

    void stop();
}
