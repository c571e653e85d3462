/*
 * Contract for events that supply an action name and Bundle extras.
 */
package com.dornevia.android.sdk.bundle.action;

import android.os.Bundle;

public interface Action<T> {
    Bundle toBundle();

    String getActionName();
}
