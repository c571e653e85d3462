/*
 * Holds the toolbar of a layout that has no variables. The constructor takes the one tagged view
 * from slot 0 and clears its tag, and LayoutOnlyBinding supplies the empty bind cycle.
 */
package com.dornevia.android.pa.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for include_toolbar, the toolbar a screen includes; it has no variables.
 */
public class IncludeToolbarBinding extends LayoutOnlyBinding {

    @NonNull
    public final Toolbar toolbar;

    public IncludeToolbarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot is mapped, and the toolbar is the only view held in it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private IncludeToolbarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.toolbar = (Toolbar) bindings[0];
        // The toolbar's binding marker is cleared once the view has been picked up.
        this.toolbar.setTag(null);
    }
}
