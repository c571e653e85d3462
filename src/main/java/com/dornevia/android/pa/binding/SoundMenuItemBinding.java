package com.dornevia.android.pa.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.dornevia.magnify.R;

/**
 * Binding for sound_menu_item, one entry of the sound menu: its root text view; it has no variables.
 */
public class SoundMenuItemBinding extends ViewDataBinding {

    @NonNull
    public final TextView soundMenuItem;

    public SoundMenuItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.soundMenuItem = (TextView) mapBindings(bindingComponent, root, 1, null, null)[0];
        this.soundMenuItem.setTag(null);
        setRootTag(root);
    }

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

    @NonNull
    public static SoundMenuItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<SoundMenuItemBinding>inflateInternal(inflater, R.layout.sound_menu_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
