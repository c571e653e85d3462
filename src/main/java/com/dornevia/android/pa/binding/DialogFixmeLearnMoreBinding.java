package com.dornevia.android.pa.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dornevia.magnify.R;

/**
 * Binding for dialog_fixme_learn_more: what the FixMe recommendations are (the toolbar dialogToolbar and the button
 * exitDemoMode are looked up by id); it has no variables.
 * DataBinderMapperImpl does not name its layout, so it is built from the inflated view itself.
 */
public class DialogFixmeLearnMoreBinding extends ViewDataBinding {

    private long mDirtyFlags = -1L;

    public DialogFixmeLearnMoreBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static DialogFixmeLearnMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return new DialogFixmeLearnMoreBinding(DataBindingUtil.getDefaultComponent(), inflater.inflate(R.layout.dialog_fixme_learn_more, root, attachToRoot));
    }
}
