/*
 * Gives typed access to the raised icon button layout: the root frame and the MaterialButton with
 * id button. The public constructor maps the inflated view into two slots, with the root at 0 and
 * the button at 1, and the private one casts them into the fields. The static inflate methods
 * inflate the layout through the data binding library, which creates the binding.
 */
package com.dornevia.android.pa.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import android.widget.FrameLayout;
import com.google.android.material.button.MaterialButton;

import com.dornevia.magnify.R;

/**
 * Binding for fcg_button_icon_normal: a raised button with a leading icon.
 */
public class FcgButtonIconNormalBinding extends LayoutOnlyBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The button goes to slot 1; the size of 2 passed to mapBindings leaves slot 0 for the
        // root.
        sViewsWithIds.put(R.id.button, 1);
    }

    @NonNull
    private final FrameLayout mboundView0;

    @NonNull
    public final MaterialButton button;

    public FcgButtonIconNormalBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private FcgButtonIconNormalBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clears the root's tag once the bindings array has been built.
        this.mboundView0.setTag(null);
        this.button = (MaterialButton) bindings[1];
    }

    @NonNull
    public static FcgButtonIconNormalBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller places the returned root
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FcgButtonIconNormalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<FcgButtonIconNormalBinding>inflateInternal(inflater, R.layout.fcg_button_icon_normal, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
