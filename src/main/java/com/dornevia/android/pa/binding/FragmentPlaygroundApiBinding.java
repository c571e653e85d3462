/*
 * Wraps fragment_playground_api with no views, variables or inflate helper of its own; the
 * constructor only hands the root to LayoutOnlyBinding.
 */
package com.dornevia.android.pa.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Binding for fragment_playground_api, which binds nothing (see LayoutOnlyBinding). */
public class FragmentPlaygroundApiBinding extends LayoutOnlyBinding {

    public FragmentPlaygroundApiBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
