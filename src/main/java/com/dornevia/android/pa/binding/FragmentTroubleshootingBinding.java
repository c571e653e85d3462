/*
 * Maps fragment_troubleshooting into six slots and exposes the toolbar, close icon, scroll view,
 * content container and close button as fields; it binds no expressions and keeps no dirty flags.
 * Both inflate helpers end in the same inflateInternal call; the short form passes no parent and
 * no attach.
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

import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import com.google.android.material.button.MaterialButton;

import com.dornevia.magnify.R;

/**
 * Binding for fragment_troubleshooting: the toolbar, the container the layout engine draws a screen into, and the button that closes the flow.
 */
public class FragmentTroubleshootingBinding extends LayoutOnlyBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // None of these views has an expression, so each is found by id; their slot numbers are
        // the array indexes read in the private constructor.
        sViewsWithIds.put(R.id.toolbarView, 1);
        sViewsWithIds.put(R.id.closeFcgImageView, 2);
        sViewsWithIds.put(R.id.scrollView, 3);
        sViewsWithIds.put(R.id.troubleshootContainer, 4);
        sViewsWithIds.put(R.id.closeButton, 5);
    }

    @NonNull
    private final LinearLayout mboundView0;

    @NonNull
    public final Toolbar toolbarView;

    @NonNull
    public final AppCompatImageView closeFcgImageView;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final LinearLayout troubleshootContainer;

    @NonNull
    public final MaterialButton closeButton;

    public FragmentTroubleshootingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 the root, 1 to 5 the id views above; null means there are no included
        // layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private FragmentTroubleshootingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Only the root had a binding tag to clear; the views found by id keep their tags.
        this.mboundView0.setTag(null);
        this.toolbarView = (Toolbar) bindings[1];
        this.closeFcgImageView = (AppCompatImageView) bindings[2];
        this.scrollView = (NestedScrollView) bindings[3];
        this.troubleshootContainer = (LinearLayout) bindings[4];
        // Fields are assigned straight from the mapped array; no listener or rebind is set up,
        // since nothing is bound.
        this.closeButton = (MaterialButton) bindings[5];
    }

    @NonNull
    public static FragmentTroubleshootingBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with a null parent and attachToRoot false, so the
        // returned root is detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTroubleshootingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<FragmentTroubleshootingBinding>inflateInternal(inflater, R.layout.fragment_troubleshooting, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
