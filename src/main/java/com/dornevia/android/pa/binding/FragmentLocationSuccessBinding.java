/*
 * Forwards the component and root straight to LayoutOnlyBinding and adds no fields, variables or
 * inflate helper of its own.
 */
package com.dornevia.android.pa.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Binding for fragment_location_success, which binds nothing (see LayoutOnlyBinding). */
public class FragmentLocationSuccessBinding extends LayoutOnlyBinding {

    public FragmentLocationSuccessBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
