/*
 * Binds the equalizer layout's five views to fields: the root FrameLayout, the curve view and the
 * bass, middle and treble seek bars. It declares no variables and runs no bindings. The public
 * constructor has mapBindings fill a five-slot array with no includes and no id table, so every
 * view is found by the binding tag written into the layout. Slot 0 is the root and slots 1 to 4
 * follow the field order. The private constructor casts each slot and clears that tag.
 */
package com.dornevia.android.pa.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.dornevia.android.pa.controls.equalizer.EqualizerSeekBar;
import com.dornevia.android.pa.controls.equalizer.EqualizerView;
import com.dornevia.magnify.R;

/**
 * Binding for component_equalizer: the curve under the three band bars (bass, middle, treble); it has no variables.
 */
public class ComponentEqualizerBinding extends LayoutOnlyBinding {

    @NonNull
    private final FrameLayout mboundView0;

    @NonNull
    public final EqualizerView curve;

    @NonNull
    public final EqualizerSeekBar bass;

    @NonNull
    public final EqualizerSeekBar middle;

    @NonNull
    public final EqualizerSeekBar treble;

    public ComponentEqualizerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 5 is the size of the bindings array; adding a view means changing this count and the
        // casts below together.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }

    private ComponentEqualizerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.mboundView0 = (FrameLayout) bindings[0];
        // Each tag mapBindings read is set to null once the view is held, so the view's tag is
        // free for other use afterwards.
        this.mboundView0.setTag(null);
        this.curve = (EqualizerView) bindings[1];
        this.curve.setTag(null);
        this.bass = (EqualizerSeekBar) bindings[2];
        this.bass.setTag(null);
        this.middle = (EqualizerSeekBar) bindings[3];
        this.middle.setTag(null);
        this.treble = (EqualizerSeekBar) bindings[4];
        this.treble.setTag(null);
    }

    /**
     * With attachToRoot false, root only supplies layout params and the returned binding's root
     * view is not added to it.
     */
    @NonNull
    public static ComponentEqualizerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<ComponentEqualizerBinding>inflateInternal(inflater, R.layout.component_equalizer, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
