/*
 * Wires the start-update button to FirmwareUpdateViewModel.handleBatteryCheck and exposes the
 * alert box. The binding itself is the click handler. The constructor makes one ClickListener for
 * it with source id 1, and the first binding pass sets that listener on the button. onClick reads
 * whichever view model is current at click time. Nothing is observed, so onFieldChange always
 * declines.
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

import com.dornevia.android.pa.generated.callback.ClickListener;
import com.dornevia.android.pa.pafirmwareupdate.FirmwareUpdateViewModel;
import com.dornevia.magnify.R;
import com.dornevia.ui.catalog.components.AlertBoxIcon;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for fragment_firmware_update_info: the alert box with the update notes and the button
 * that starts the update through the view model's battery check. Dirty bits: 1 the view model,
 * 2 full invalidation.
 */
public class FragmentFirmwareUpdateInfoBinding extends ViewDataBinding implements ClickListener.OnClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the alert box is located by id, in slot 2; the button in slot 1 and the root in
        // slot 0 are found through their layout tags.
        sViewsWithIds.put(R.id.alertBox, 2);
    }

    @NonNull
    private final LinearLayout mboundView0;

    @NonNull
    public final AlertBoxIcon alertBox;

    @NonNull
    public final MaterialButton startUpdateButton;

    @Nullable
    private FirmwareUpdateViewModel mViewModel;

    @Nullable
    private final View.OnClickListener mCallback1;

    private long mDirtyFlags = -1L;

    public FragmentFirmwareUpdateInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private FragmentFirmwareUpdateInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observer slots, as no LiveData or observable field is bound.
        super(bindingComponent, root, 0);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.alertBox = (AlertBoxIcon) bindings[2];
        this.startUpdateButton = (MaterialButton) bindings[1];
        this.startUpdateButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickListener(this, 1);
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
        // 12 is the binding variable id of the view model
        if (12 == variableId) {
            setViewModel((FirmwareUpdateViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable FirmwareUpdateViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Nullable
    public FirmwareUpdateViewModel getViewModel() {
        return mViewModel;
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
        // The listener is set only on full invalidation, and setting the view model (bit 1) skips
        // this block. That works because onClick looks up mViewModel when the button is pressed.
        if ((dirtyFlags & 0x2L) != 0) {
            this.startUpdateButton.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // Read into a local once so the null check and the call use the same reference; with no
        // view model the click does nothing. sourceId is not consulted, as this binding has a
        // single callback.
        FirmwareUpdateViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.handleBatteryCheck();
        }
    }

    @NonNull
    public static FragmentFirmwareUpdateInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves the root unattached.
        return ViewDataBinding.<FragmentFirmwareUpdateInfoBinding>inflateInternal(inflater, R.layout.fragment_firmware_update_info, null, false, DataBindingUtil.getDefaultComponent());
    }
}
