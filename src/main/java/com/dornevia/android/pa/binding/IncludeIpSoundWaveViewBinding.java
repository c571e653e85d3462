/*
 * Holds the root ImageView of an included layout and binds no values, so image and visibility are
 * left to other code; rebinding comes from LayoutOnlyBinding.
 */
package com.dornevia.android.pa.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for include_ip_sound_wave_view, the sound wave over the comparison; it has no variables.
 */
public class IncludeIpSoundWaveViewBinding extends LayoutOnlyBinding {

    @NonNull
    private final ImageView mboundView0;

    public IncludeIpSoundWaveViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot, the root ImageView, located by its layout tag, which the private constructor
        // then clears.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private IncludeIpSoundWaveViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.mboundView0 = (ImageView) bindings[0];
        this.mboundView0.setTag(null);
    }
}
