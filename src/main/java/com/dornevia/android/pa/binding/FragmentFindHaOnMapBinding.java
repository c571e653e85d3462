/*
 * Exposes the map tab's root FrameLayout as container, and the FragmentContainerView that holds
 * the map fragment, with no data binding. mapBindings fills a two-slot array: the root in slot 0
 * by its layout tag, and the map container in slot 1 by its id.
 */
package com.dornevia.android.pa.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import com.dornevia.magnify.R;

/**
 * Binding for fragment_find_ha_on_map, the map tab: the container and the map fragment in it
 * (find_ha_map, FindMyHaMapFragment). No variables.
 */
public class FragmentFindHaOnMapBinding extends LayoutOnlyBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.find_ha_map, 1);
    }

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final FragmentContainerView findHaMap;

    public FragmentFindHaOnMapBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array length 2 covers slot 0 and the single id in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private FragmentFindHaOnMapBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.container = (FrameLayout) bindings[0];
        // The root is public here as container, and its layout tag is cleared once it has been
        // found.
        this.container.setTag(null);
        this.findHaMap = (FragmentContainerView) bindings[1];
    }

    @NonNull
    public static FragmentFindHaOnMapBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and false, so the map view is returned detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFindHaOnMapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<FragmentFindHaOnMapBinding>inflateInternal(inflater, R.layout.fragment_find_ha_on_map, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
