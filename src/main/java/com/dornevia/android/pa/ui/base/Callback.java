/*
 * Single-method listener whose onDone reports that some work has finished.
 */
package com.dornevia.android.pa.ui.base;

public interface Callback {
    void onDone();
}
