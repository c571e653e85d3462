/*
 * Holds a page layout's root and its icon grid, found through the shared id map
 * SaveProgramBindingIds.PAGE. Nothing is bound, so rebinding is left to LayoutOnlyBinding.
 */
package com.dornevia.android.pa.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.dornevia.magnify.R;

/**
 * Binding for icon_page_layout: one page of nine icons; it has no variables.
 */
public class IconPageLayoutBinding extends LayoutOnlyBinding {

    @NonNull
    private final FrameLayout mboundView0;

    @NonNull
    public final GridLayout programIconParent;

    public IconPageLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root, found by its tag, and slot 1, which the id map must give to the
        // grid because the constructor casts it to GridLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, SaveProgramBindingIds.PAGE));
    }

    private IconPageLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.programIconParent = (GridLayout) bindings[1];
    }

    @NonNull
    public static IconPageLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The caller chooses the parent and whether to attach; no icons are added to the grid
        // here.
        return ViewDataBinding.<IconPageLayoutBinding>inflateInternal(inflater, R.layout.icon_page_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
