/*
 * Holds the SslHomeViewModel of a sound-sense page and attaches its button listeners on each
 * rebind. There are no observed fields, and no dirty bit selects any particular work, so each pass
 * of executeBindings looks both views up again and sets fresh listeners.
 */
package com.dornevia.android.pa.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dornevia.android.pa.ui.ssl.SslHomeViewModel;
import com.dornevia.magnify.R;

/**
 * What the two sound-sense pages share (hand-written in the form the binding compiler generates):
 * the start button calls SslHomeViewModel.onActionClicked, the learn-more link openLearnMore, as the
 * layouts' {@code android:onClick="@{() -> viewModel.…}"} do. A page without a start button has
 * only the link.
 */
public abstract class SslPageBinding extends ViewDataBinding {

    @Nullable
    protected SslHomeViewModel mViewModel;

    private long mDirtyFlags = -1L;

    protected SslPageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Clears the root's plain view tag; setRootTag then records this binding on the root.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // 10 is the binding variable id of sslHomeViewModel
        if (10 == variableId) {
            setViewModel((SslHomeViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable SslHomeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 0x1 stands for the view model and invalidateAll uses 0x2; either one only means
            // that a rebind is due.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Nullable
    public SslHomeViewModel getViewModel() {
        return mViewModel;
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
        // The views are looked up by id in the root on every pass rather than held in fields.
        View start = getRoot().findViewById(R.id.sslStart);
        if (start != null) {
            start.setOnClickListener(v -> {
                // The listener reads mViewModel at click time, not when it is set, so a view model
                // set or replaced later is the one used; a click with no view model does nothing.
                if (mViewModel != null) mViewModel.onActionClicked();
            });
        }
        // Unlike the start button, the learn-more view must be present, because its lookup result
        // is used without a null check.
        getRoot().findViewById(R.id.sslLearnMore).setOnClickListener(v -> {
            if (mViewModel != null) mViewModel.openLearnMore();
        });
    }
}
