/*
 * Keeps the root view of an included layout and binds nothing to it; any rebinding behaviour comes
 * from LayoutOnlyBinding.
 */
package com.dornevia.android.pa.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for include_ip_sound_b_selected_view, the mark under B while B plays; it has no variables.
 */
public class IncludeIpSoundBSelectedViewBinding extends LayoutOnlyBinding {

    @NonNull
    private final View mboundView0;

    public IncludeIpSoundBSelectedViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A single slot holds the root, found by its tag; the private constructor clears that tag
        // afterwards.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private IncludeIpSoundBSelectedViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
    }
}
