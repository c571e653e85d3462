/*
 * Adds nothing to SslPageBinding: the constructor passes the component and root straight through,
 * and there is no inflate helper.
 */
package com.dornevia.android.pa.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Binding for fragment_ssl: the sound-sense tab's available page. */
public class FragmentSslBinding extends SslPageBinding {

    public FragmentSslBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
