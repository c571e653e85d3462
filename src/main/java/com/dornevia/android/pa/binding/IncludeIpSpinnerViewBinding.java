/*
 * Binds a layout with no variables. The constructor maps the single tagged view, a FrameLayout,
 * and clears its tag. Everything else comes from LayoutOnlyBinding: the empty bind cycle and
 * linking the root to this binding.
 */
package com.dornevia.android.pa.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for include_ip_spinner_view, the spinner shown while a rating is taken; it has no variables.
 */
public class IncludeIpSpinnerViewBinding extends LayoutOnlyBinding {

    @NonNull
    private final FrameLayout mboundView0;

    public IncludeIpSpinnerViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gets one slot, index 0, with no included layouts and no views looked up by
        // id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private IncludeIpSpinnerViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // Clearing the tag removes the binding marker the layout set on this view, so the view's
        // tag is free again.
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
    }
}
