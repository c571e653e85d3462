/*
 * Sets the ViewModelProvider.Factory on an InAppPairingDialog by writing its field directly, so
 * this has to run before the dialog reads viewModelFactory.
 */
package com.dornevia.android.pa.ui.inapppairing;

import androidx.lifecycle.ViewModelProvider;

public final class InAppPairingFragmentViewModelInjector {
    public static void injectViewModelFactory(InAppPairingDialog instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
