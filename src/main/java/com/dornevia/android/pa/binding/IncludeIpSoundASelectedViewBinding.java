/*
 * Holds only the root view of an included layout and binds no values to it; rebinding is handled
 * by LayoutOnlyBinding.
 */
package com.dornevia.android.pa.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for include_ip_sound_a_selected_view, the mark under A while A plays; it has no variables.
 */
public class IncludeIpSoundASelectedViewBinding extends LayoutOnlyBinding {

    @NonNull
    private final View mboundView0;

    public IncludeIpSoundASelectedViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot, the root, located by its layout tag, which the private constructor then
        // clears.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private IncludeIpSoundASelectedViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
    }
}
