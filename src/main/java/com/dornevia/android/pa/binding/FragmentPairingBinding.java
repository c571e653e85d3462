/*
 * Holds the in-app pairing screen's views and routes the pair button to the view model. Nothing is
 * observed. executeBindings writes only the button's click listener, on full invalidation, and
 * then runs the included toolbar's pending bindings. The two lists and their alert texts are
 * exposed as fields with no values bound here. Because the click is resolved against mViewModel at
 * click time, setViewModel needs no view update; its bit leads to a pass that only re-executes the
 * toolbar.
 */
package com.dornevia.android.pa.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import com.dornevia.android.pa.generated.callback.ClickListener;
import com.dornevia.android.pa.ui.inapppairing.InAppPairingViewModel;
import com.dornevia.magnify.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for fragment_pairing: the toolbar (include layout_toolbar), the scanned and the paired hearing aids, each list with the text shown while it is empty, and the button that ends pairing. Dirty bits: 1 the view model, 2 full invalidation.
 */
public class FragmentPairingBinding extends ViewDataBinding implements ClickListener.OnClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    static {
        // Seven slots: root 0, the toolbar include in slot 1, and the two alerts, two lists and
        // button in slots 2 to 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, new String[] {"layout_toolbar"}, new int[] {1}, new int[] {R.layout.layout_toolbar});
    }

    @NonNull
    private final LinearLayout mboundView0;

    @NonNull
    public final LayoutToolbarBinding toolbarLayout;

    @NonNull
    public final TextView availableInAppPairingAlert;

    @NonNull
    public final RecyclerView availableInAppPairingDevicesList;

    @NonNull
    public final TextView pairedInAppPairingDevicesAlert;

    @NonNull
    public final RecyclerView pairedInAppPairingDevicesList;

    @NonNull
    public final MaterialButton pairButton;

    @Nullable
    private InAppPairingViewModel mViewModel;

    @NonNull
    private final View.OnClickListener mCallback1;

    private long mDirtyFlags = -1L;

    public FragmentPairingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private FragmentPairingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots, so no LiveData is registered and onFieldChange returns false.
        super(bindingComponent, root, 0);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toolbarLayout = (LayoutToolbarBinding) bindings[1];
        setContainedBinding(this.toolbarLayout);
        this.availableInAppPairingAlert = (TextView) bindings[2];
        this.availableInAppPairingAlert.setTag(null);
        this.availableInAppPairingDevicesList = (RecyclerView) bindings[3];
        this.availableInAppPairingDevicesList.setTag(null);
        this.pairedInAppPairingDevicesAlert = (TextView) bindings[4];
        this.pairedInAppPairingDevicesAlert.setTag(null);
        this.pairedInAppPairingDevicesList = (RecyclerView) bindings[5];
        this.pairedInAppPairingDevicesList.setTag(null);
        this.pairButton = (MaterialButton) bindings[6];
        this.pairButton.setTag(null);
        setRootTag(root);
        // Source id 1 is the only one that onClick handles.
        mCallback1 = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Full invalidation sets bit 2 and also invalidates the toolbar, so its bindings are
            // redone in the same pass.
            mDirtyFlags = 0x2L;
        }
        toolbarLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending when either this binding or the toolbar has work.
        return toolbarLayout.hasPendingBindings();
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
            // Bit 1 changes no view here. 0x1 & 0x2 = 0, so the next pass skips the listener and
            // only executes the toolbar.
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
        // The toolbar shares this lifecycle owner.
        toolbarLayout.setLifecycleOwner(lifecycleOwner);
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
        // The listener is set once per full invalidation. It holds no view model reference, so it
        // stays valid across setViewModel calls.
        if ((dirtyFlags & 0x2L) != 0) {
            this.pairButton.setOnClickListener(mCallback1);
        }
        executeBindingsOn(toolbarLayout);
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        InAppPairingViewModel viewModel = mViewModel;
        // A click before any view model is set, or after it is set to null, is dropped.
        if (viewModel == null) {
            return;
        }
        switch (sourceId) {
            case 1:
                viewModel.onPairClicked();
                break;
        }
    }

    @NonNull
    public static FragmentPairingBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root comes back detached, and uses the default
        // component.
        return ViewDataBinding.<FragmentPairingBinding>inflateInternal(inflater, R.layout.fragment_pairing, null, false, DataBindingUtil.getDefaultComponent());
    }
}
