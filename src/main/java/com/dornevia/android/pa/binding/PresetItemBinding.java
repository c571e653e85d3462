/*
 * Gives typed access to the three views of an inflated preset_item layout: the item row, its image
 * and its text. No id table is passed, so mapBindings finds all three by their binding tags and
 * places each at the index its tag carries. The private constructor then unpacks that array into
 * fields.
 */
package com.dornevia.android.pa.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Binding for preset_item, one equalizer preset: the item with its icon and name; it has no variables.
 */
public class PresetItemBinding extends LayoutOnlyBinding {

    @NonNull
    public final LinearLayout presetItem;

    @NonNull
    public final ImageView presetImageView;

    @NonNull
    public final TextView presetTextView;

    public PresetItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private PresetItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.presetItem = (LinearLayout) bindings[0];
        // Each view found by a binding tag has that tag cleared once it is unpacked, which leaves
        // the view tags free for code outside the binding.
        this.presetItem.setTag(null);
        this.presetImageView = (ImageView) bindings[1];
        this.presetImageView.setTag(null);
        this.presetTextView = (TextView) bindings[2];
        this.presetTextView.setTag(null);
    }

    @NonNull
    public static PresetItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Only this three-argument form exists here; pass null and false to get a binding whose
        // root is not attached.
        return ViewDataBinding.<PresetItemBinding>inflateInternal(inflater, R.layout.preset_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
