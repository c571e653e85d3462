package com.dornevia.android.pa.ui.base;

import android.content.Intent;

/**
 * The interface Intent navigator.
 */
public interface IntentNavigator {
    /**
     * Navigate to.
     *
     * @param intent the intent
     */
    void navigateTo(Intent intent);

    /**
     * Close.
     */
    void close();

    /**
     * On new intent.
     *
     * @param intent the intent
     */
    void onNewIntent(Intent intent);
}
