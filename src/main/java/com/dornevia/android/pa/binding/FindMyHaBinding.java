/*
 * Gives typed access to the screen laid out by fragment_find_my_ha: its root linear layout, the
 * toolbar, the help text view, the tab layout and the view pager. The public constructor has
 * mapBindings fill five slots, with slot 0 as the root and slots 1 to 4 as the views keyed by id
 * in the table. The private constructor casts each slot into its field, and the inflate methods
 * create the binding through the data binding library.
 */
package com.dornevia.android.pa.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;
import com.dornevia.magnify.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Binding for fragment_find_my_ha: the toolbar with its help button, the map and search tabs and
 * their pager. No variables.
 */
public class FindMyHaBinding extends LayoutOnlyBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Ids map to slots 1 to 4, so the mapBindings size of 5 leaves slot 0 for the root.
        sViewsWithIds.put(R.id.toolbarView, 1);
        sViewsWithIds.put(R.id.helpIcon, 2);
        sViewsWithIds.put(R.id.tabLayout, 3);
        sViewsWithIds.put(R.id.viewPager, 4);
    }

    @NonNull
    private final LinearLayout mboundView0;

    @NonNull
    public final Toolbar toolbarView;

    @NonNull
    public final TextView helpIcon;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ViewPager viewPager;

    public FindMyHaBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private FindMyHaBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's tag once the bindings array has been built.
        this.mboundView0.setTag(null);
        this.toolbarView = (Toolbar) bindings[1];
        this.helpIcon = (TextView) bindings[2];
        this.tabLayout = (TabLayout) bindings[3];
        // Each cast must match the view type in the layout, or it throws ClassCastException.
        this.viewPager = (ViewPager) bindings[4];
    }

    @NonNull
    public static FindMyHaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FindMyHaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // inflateInternal inflates the layout and has the data binding library create this binding
        // for the result.
        return ViewDataBinding.<FindMyHaBinding>inflateInternal(inflater, R.layout.fragment_find_my_ha, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
