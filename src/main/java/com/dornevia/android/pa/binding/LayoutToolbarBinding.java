/*
 * Holds the toolbar of a layout with no variables. The constructor takes the one tagged view from
 * slot 0 and clears its tag, and LayoutOnlyBinding supplies the empty bind cycle.
 */
package com.dornevia.android.pa.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for layout_toolbar, the toolbar a screen includes; it has no variables.
 */
public class LayoutToolbarBinding extends LayoutOnlyBinding {

    @NonNull
    public final Toolbar toolbarView;

    public LayoutToolbarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot is mapped, with no included layouts and no id lookups.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private LayoutToolbarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.toolbarView = (Toolbar) bindings[0];
        // The binding marker is cleared once the toolbar is picked up.
        this.toolbarView.setTag(null);
    }
}
