/*
 * Gives a theme list item typed access to its container, preview image and name text; it has no
 * variables, so setVariable rejects every id and a rebind only clears the dirty mask. Construction
 * maps the root and three views with ids into a four-slot array, marks a full invalidation and
 * requests a rebind. The two inflate overloads differ only in the parent and attach arguments,
 * which pass through to the library with the default component.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornevia.magnify.R;

/**
 * Binding for appearance_theme_item: one theme choice: its preview and its name.
 */
public class AppearanceThemeItemBinding extends ViewDataBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // These take slots 1 to 3; slot 0 is the root frame, mapped without an id.
        sViewsWithIds.put(R.id.themeItem, 1);
        sViewsWithIds.put(R.id.themeItemImage, 2);
        sViewsWithIds.put(R.id.themeItemText, 3);
    }

    @NonNull
    private final FrameLayout mboundView0;

    @NonNull
    public final LinearLayout themeItem;

    @NonNull
    public final ImageView themeItemImage;

    @NonNull
    public final TextView themeItemText;

    /**
     * -1 keeps hasPendingBindings true until the first rebind.
     */
    private long mDirtyFlags = -1L;

    public AppearanceThemeItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are no included layouts, hence the null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private AppearanceThemeItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0: no observed fields.
        super(bindingComponent, root, 0);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.themeItem = (LinearLayout) bindings[1];
        this.themeItemImage = (ImageView) bindings[2];
        this.themeItemText = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the only bit this binding ever sets.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returning false tells the caller that no variable with that id exists here.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No view takes a value, so a rebind just clears the mask.
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static AppearanceThemeItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AppearanceThemeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<AppearanceThemeItemBinding>inflateInternal(inflater, R.layout.appearance_theme_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
