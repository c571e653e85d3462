/*
 * Holds the views of one tag item and binds no values. The root frame is mapped by its binding
 * tag; the container, label and indicator are found by id. inflate builds the binding with the
 * default component.
 */
package com.dornevia.android.pa.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dornevia.magnify.R;

/**
 * Binding for item_ssl_tag: one environment or activity tag of the sound-sense tagging screen (the
 * tag's frame, its chip, label and the plus indicator); it has no variables.
 */
public class ItemSslTagBinding extends LayoutOnlyBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot numbers for the views looked up by id: container 1, label 2, indicator 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container, 1);
        sViewsWithIds.put(R.id.label, 2);
        sViewsWithIds.put(R.id.indicator, 3);
    }

    @NonNull
    public final FrameLayout tagContainer;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView label;

    @NonNull
    public final ImageView indicator;

    public ItemSslTagBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots, no included layouts; slot 0 comes from the root's binding tag.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private ItemSslTagBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.tagContainer = (FrameLayout) bindings[0];
        // Only this view's binding marker is cleared. The other three were found by id and have
        // none.
        this.tagContainer.setTag(null);
        this.container = (LinearLayout) bindings[1];
        this.label = (TextView) bindings[2];
        // The indicator fills the last slot, 3, as set in sViewsWithIds.
        this.indicator = (ImageView) bindings[3];
    }

    @NonNull
    public static ItemSslTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // inflateInternal inflates item_ssl_tag and returns its binding. It adds the view to root
        // only when attachToRoot is true.
        return ViewDataBinding.<ItemSslTagBinding>inflateInternal(inflater, R.layout.item_ssl_tag, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
