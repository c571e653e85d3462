/*
 * Holds the My guide root and its RecyclerView on top of LayoutOnlyBinding. No values are bound,
 * so the class only maps views and inflates the layout.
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
import androidx.recyclerview.widget.RecyclerView;

import com.dornevia.magnify.R;

/**
 * Binding for fragment_my_guide: the list of My guide cards.
 */
public class FragmentMyGuideBinding extends LayoutOnlyBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // fcgCardsView is found by its id and placed in slot 1, with the root in slot 0, which
        // matches the array size of 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fcgCardsView, 1);
    }

    @NonNull
    private final LinearLayout mboundView0;

    @NonNull
    public final RecyclerView fcgCardsView;

    public FragmentMyGuideBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private FragmentMyGuideBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts throw ClassCastException if the root is not a LinearLayout or fcgCardsView is
        // not a RecyclerView.
        super(bindingComponent, root);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.fcgCardsView = (RecyclerView) bindings[1];
    }

    @NonNull
    public static FragmentMyGuideBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and attachToRoot false, so the caller attaches the returned root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMyGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<FragmentMyGuideBinding>inflateInternal(inflater, R.layout.fragment_my_guide, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
