/*
 * Binds the permission screen used during in-app pairing to an InAppPairingViewModel through three
 * click listeners, one per button. Each ClickListener carries a source id that onClick maps to a
 * view model call, reading the current view model at click time. Because of that, the listeners
 * are attached on full invalidation and are not rebuilt for a new model. Nothing is observed, and
 * the included toolbar binding is invalidated, given the lifecycle owner and rebound along with
 * this one.
 */
package com.dornevia.android.pa.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import com.dornevia.android.pa.generated.callback.ClickListener;
import com.dornevia.android.pa.ui.inapppairing.InAppPairingViewModel;
import com.dornevia.magnify.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for fragment_ask_for_permissions: the toolbar (include layout_toolbar) and the three steps a pairing needs (location access, location services, Bluetooth), each a button that asks for its step. Dirty bits: 1 the view model, 2 full invalidation.
 */
public class FragmentAskForPermissionsBinding extends ViewDataBinding implements ClickListener.OnClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    static {
        // Five slots: the root, the toolbar include (1) and the three buttons (2 to 4).
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[] {"layout_toolbar"}, new int[] {1}, new int[] {R.layout.layout_toolbar});
    }

    @NonNull
    private final LinearLayout mboundView0;

    @NonNull
    public final LayoutToolbarBinding toolbar;

    @NonNull
    public final MaterialButton locationAccessButton;

    @NonNull
    public final MaterialButton locationServiceButton;

    @NonNull
    public final MaterialButton bluetoothServiceButton;

    @Nullable
    private InAppPairingViewModel mViewModel;

    @NonNull
    private final View.OnClickListener mCallback1;
    @NonNull
    private final View.OnClickListener mCallback2;
    @NonNull
    private final View.OnClickListener mCallback3;

    private long mDirtyFlags = -1L;

    public FragmentAskForPermissionsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FragmentAskForPermissionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No local fields: clicks are the only link to the view model.
        super(bindingComponent, root, 0);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toolbar = (LayoutToolbarBinding) bindings[1];
        setContainedBinding(this.toolbar);
        this.locationAccessButton = (MaterialButton) bindings[2];
        this.locationAccessButton.setTag(null);
        this.locationServiceButton = (MaterialButton) bindings[3];
        this.locationServiceButton.setTag(null);
        this.bluetoothServiceButton = (MaterialButton) bindings[4];
        this.bluetoothServiceButton.setTag(null);
        setRootTag(root);
        // Ids 1 to 3 follow the button order: location access, location service, Bluetooth.
        mCallback1 = new ClickListener(this, 1);
        mCallback2 = new ClickListener(this, 2);
        mCallback3 = new ClickListener(this, 3);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the only bit executeBindings tests, so this is what makes the listeners
            // attach.
            mDirtyFlags = 0x2L;
        }
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return toolbar.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 12 is the binding variable id of the view model
        if (12 == variableId) {
            setViewModel((InAppPairingViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable InAppPairingViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 0x1 is not tested in executeBindings, so a new model changes nothing on screen;
            // clicks reach it through onClick.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Nullable
    public InAppPairingViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only a full invalidation attaches the listeners; they are created once in the
        // constructor and stay valid across view model changes.
        if ((dirtyFlags & 0x2L) != 0) {
            this.locationAccessButton.setOnClickListener(mCallback1);
            this.locationServiceButton.setOnClickListener(mCallback2);
            this.bluetoothServiceButton.setOnClickListener(mCallback3);
        }
        executeBindingsOn(toolbar);
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        InAppPairingViewModel viewModel = mViewModel;
        // Clicks that arrive before a view model is set are dropped.
        if (viewModel == null) {
            return;
        }
        // For example, a tap on bluetoothServiceButton arrives as source id 3 and calls
        // restartScan, while the location service button (2) calls onRetryRequested.
        switch (sourceId) {
            case 1:
                viewModel.onScanRequested();
                break;
            case 2:
                viewModel.onRetryRequested();
                break;
            case 3:
                viewModel.restartScan();
                break;
        }
    }

    @NonNull
    public static FragmentAskForPermissionsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, using the default binding component.
        return ViewDataBinding.<FragmentAskForPermissionsBinding>inflateInternal(inflater, R.layout.fragment_ask_for_permissions, null, false, DataBindingUtil.getDefaultComponent());
    }
}
