/*
 * Fills a list row's label and two icons from the ViewAttributes of a FcgViewListItem model.
 * mapBindings finds the icon, label and trailing icon by id through sViewsWithIds into slots 1 to
 * 3, with the root LinearLayout in slot 0, and they are handed to the superclass constructor.
 * setModel stores the model and sets bit 0x1, and invalidateAll sets bit 0x2. Each then requests a
 * rebind, and executeBindings consumes the flags and applies the attributes. mDirtyFlags is the
 * state shared between these calls, and every access to it holds the binding's own lock.
 */
package com.dornevia.android.pa.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;

import com.dornevia.android.pa.layoutengine.models.FcgItem;
import com.dornevia.android.pa.layoutengine.models.ViewAttributes;
import com.dornevia.magnify.R;

/**
 * The implementation of ComponentListItemBinding: binds the label text and the two icons of the
 * model's attributes. Dirty bits: 1 the model, 2 full invalidation.
 */
public class ComponentListItemBinding2 extends ComponentListItemBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.icon, 1);
        sViewsWithIds.put(R.id.label, 2);
        sViewsWithIds.put(R.id.trailingIcon, 3);
    }

    @NonNull
    private final LinearLayout mboundView0;

    /**
     * Starts with all bits set, but the constructor's invalidateAll replaces this with 0x2 before
     * any binding runs.
     */
    private long mDirtyFlags = -1L;

    public ComponentListItemBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private ComponentListItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (AppCompatImageView) bindings[1], (AppCompatTextView) bindings[2],
                (AppCompatImageView) bindings[3]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves a rebind pending from construction on, so hasPendingBindings is true at once;
        // with no model yet, that first pass changes nothing.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, which can drop a pending 0x1; that is harmless because 0x2
            // also passes the 0x3 test and the current model is read anyway.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for every id, so this binding takes its model only through setModel and
        // never by variable id.
        return false;
    }

    @Override
    public void setModel(@Nullable FcgItem.FcgViewListItem model) {
        this.model = model;
        synchronized (this) {
            // ORs the bit in, so a full invalidation that is already pending is kept.
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and zeroing the flags under one lock means a setModel arriving mid-pass sets
            // a fresh bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FcgItem.FcgViewListItem model = this.model;
        // Flags of 0x1 (after setModel) or 0x2 (after invalidateAll) both pass. A null model
        // leaves the label and icons as they were, and all three views are reset together whatever
        // bit was set.
        if ((dirtyFlags & 0x3L) != 0 && model != null) {
            ViewAttributes attributes = model.getAttributes();
            this.label.setText(attributes.getTextKey());
            this.icon.setImageResource(attributes.getLeadingIcon());
            this.trailingIcon.setImageResource(attributes.getTrailingIcon());
        }
    }
}
