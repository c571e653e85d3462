/*
 * Binds the single text view of a sound menu entry, which is also the layout's root, and holds no
 * variables, so each binding method here is a no-op or a refusal.
 */
package com.dornevia.android.pa.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;

/**
 * The implementation of SoundMenuItemBinding, one entry of the sound menu: its root text view; it
 * has no variables.
 */
public class SoundMenuItemBinding2 extends SoundMenuItemBinding {

    public SoundMenuItemBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // With one slot, mapBindings finds only the root, which goes to the parent constructor as
        // the item's text view; zero fields are observed.
        super(bindingComponent, root, 0, (AppCompatTextView) mapBindings(bindingComponent, root, 1, null, null)[0]);
        this.soundMenuItem.setTag(null);
        setRootTag(root);
    }

    /**
     * There is nothing to rebind, so no rebind is requested and hasPendingBindings stays false.
     */
    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
