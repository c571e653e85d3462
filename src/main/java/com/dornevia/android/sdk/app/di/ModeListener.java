/*
 * Callback interface whose single method receives a DemoModeSwitcher.
 */
package com.dornevia.android.sdk.app.di;

import com.dornevia.android.sdk.DemoModeSwitcher;

public interface ModeListener {
    void onModeChanged(DemoModeSwitcher demoModeSwitcherProvider);
}
