/*
 * Sets the two adapters a PairingFragment uses by writing its fields directly.
 */
package com.dornevia.android.pa.ui.inapppairing;

import com.dornevia.android.pa.ui.inapppairing.adapter.PairedDeviceAdapter;
import com.dornevia.android.pa.ui.inapppairing.adapter.PairingPresenter;

public final class PairingFragmentInjector {
    /**
     * Stores the PairingPresenter in scanAdapter, so the fragment reads it through that field.
     */
    public static void injectPresenter(PairingFragment instance, PairingPresenter presenter) {
        instance.scanAdapter = presenter;
    }

    /**
     * Stores the PairedDeviceAdapter in pairedAdapter; calling either method again replaces the
     * earlier value.
     */
    public static void injectDelegate(PairingFragment instance, PairedDeviceAdapter delegate) {
        instance.pairedAdapter = delegate;
    }
}
