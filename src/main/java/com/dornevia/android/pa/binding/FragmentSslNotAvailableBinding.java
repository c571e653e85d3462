/*
 * Adds no views or variables to SslPageBinding; the constructor forwards the component and root
 * unchanged, and the class offers no inflate helper of its own.
 */
package com.dornevia.android.pa.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Binding for fragment_ssl_not_available: the sound-sense tab's not-available page. */
public class FragmentSslNotAvailableBinding extends SslPageBinding {

    public FragmentSslNotAvailableBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
