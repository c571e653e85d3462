/*
 * Exposes nothing but the root TextView of an included layout, with no values bound; rebinding is
 * handled by LayoutOnlyBinding.
 */
package com.dornevia.android.pa.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for include_ip_sound_profile_a, the A button of a comparison; it has no variables.
 */
public class IncludeIpSoundProfileABinding extends LayoutOnlyBinding {

    @NonNull
    private final TextView mboundView0;

    public IncludeIpSoundProfileABinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot, the root TextView, located by its layout tag, which the private constructor
        // then clears.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private IncludeIpSoundProfileABinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.mboundView0 = (TextView) bindings[0];
        this.mboundView0.setTag(null);
    }
}
