/*
 * Gives the home activity typed access to its root frame and bottom navigation view. The public
 * constructor maps the root's views into a two-slot array, and the private one casts slot 0 to the
 * root and slot 1 to the navigation view. inflate goes through the data binding library with the
 * default component and no parent.
 */
package com.dornevia.android.pa.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dornevia.magnify.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Binding for activity_home: the bottom navigation over the tabs' graphs; it has no variables.
 */
public class ActivityHomeBinding extends LayoutOnlyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // 1 is the navigation view's slot in the array mapBindings fills; slot 0 is the root.
        sViewsWithIds.put(R.id.navigationView, 1);
    }

    @NonNull
    private final FrameLayout mboundView0;

    @NonNull
    public final BottomNavigationView navigationView;

    public ActivityHomeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ActivityHomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes no count of observed fields, unlike the bindings here that extend
        // ViewDataBinding directly.
        super(bindingComponent, root);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.navigationView = (BottomNavigationView) bindings[1];
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the false means the inflated view comes back unattached.
        return ViewDataBinding.<ActivityHomeBinding>inflateInternal(inflater, R.layout.activity_home, null, false, DataBindingUtil.getDefaultComponent());
    }
}
