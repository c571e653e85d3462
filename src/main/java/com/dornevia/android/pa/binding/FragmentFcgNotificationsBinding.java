/*
 * Gives typed access to the notification screen's toolbar and its ListItem row, and binds no data
 * itself. mapBindings gathers three views into an array: the root in slot 0 and the two ids from
 * sViewsWithIds in slots 1 and 2. The private constructor casts them into fields.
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
import androidx.appcompat.widget.Toolbar;
import com.dornevia.ui.catalog.components.ListItem;

import com.dornevia.magnify.R;

/**
 * Binding for fragment_fcg_notifications: the toolbar and the daily reminder row (time picker and switch).
 */
public class FragmentFcgNotificationsBinding extends LayoutOnlyBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each id's value is its array slot and must match the index cast in the private
        // constructor. A new mapped view needs both a new slot here and a larger array size.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbarView, 1);
        sViewsWithIds.put(R.id.listItem, 2);
    }

    @NonNull
    private final LinearLayout mboundView0;

    @NonNull
    public final Toolbar toolbarView;

    @NonNull
    public final ListItem listItem;

    public FragmentFcgNotificationsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: root, toolbar and list item.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private FragmentFcgNotificationsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root's layout tag is cleared once mapBindings has used it to find the view.
        this.mboundView0.setTag(null);
        this.toolbarView = (Toolbar) bindings[1];
        this.listItem = (ListItem) bindings[2];
    }

    @NonNull
    public static FragmentFcgNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attachToRoot false, so the returned root stays detached
        // until the caller places it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFcgNotificationsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<FragmentFcgNotificationsBinding>inflateInternal(inflater, R.layout.fragment_fcg_notifications, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
