/*
 * Binds the connection screen: a root row, status text and image, pairing buttons and an options
 * row whose click is handed to the ConnectionViewModel. The view model is only kept as a field.
 * The single click listener is made once in the constructor and reads the view model at click
 * time, so it never needs rebinding when the model changes. executeBindings snapshots and clears
 * the dirty bits under the lock, then attaches the listener only on a full invalidation.
 */
package com.dornevia.android.pa.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dornevia.android.pa.generated.callback.ClickListener;
import com.dornevia.android.pa.ui.connection.ConnectionViewModel;
import com.dornevia.magnify.R;

/**
 * Binding for fragment_connection: the status text and image, the pairing buttons and the
 * "more options" entry, whose click asks the view model for the options sheet. Dirty bits: 1 the
 * view model, 2 full invalidation.
 */
public class FragmentConnectionBinding extends ViewDataBinding implements ClickListener.OnClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views with an id but no binding expression get slots 2 to 5; slots 0 and 1, the root and
        // moreOptions, are found through their binding tags, which the constructor then clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imgSound, 2);
        sViewsWithIds.put(R.id.textStatus, 3);
        sViewsWithIds.put(R.id.inAppPairingButtons, 4);
        sViewsWithIds.put(R.id.moreOptionsText, 5);
    }

    @NonNull
    private final LinearLayout mboundView0;

    @NonNull
    public final ImageView imgSound;

    @NonNull
    public final TextView textStatus;

    @NonNull
    public final LinearLayout inAppPairingButtons;

    @NonNull
    public final LinearLayout moreOptions;

    @NonNull
    public final TextView moreOptionsText;

    @Nullable
    private ConnectionViewModel mViewModel;

    @Nullable
    private final View.OnClickListener mCallback1;

    private long mDirtyFlags = -1L;

    public FragmentConnectionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private FragmentConnectionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.moreOptions = (LinearLayout) bindings[1];
        this.moreOptions.setTag(null);
        this.imgSound = (ImageView) bindings[2];
        this.textStatus = (TextView) bindings[3];
        this.inAppPairingButtons = (LinearLayout) bindings[4];
        this.moreOptionsText = (TextView) bindings[5];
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
            setViewModel((ConnectionViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable ConnectionViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding, as an Observable, that the view model property changed;
        // the rebind request that follows runs executeBindings, which does nothing to the views
        // for bit 1.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Nullable
    public ConnectionViewModel getViewModel() {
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
        // Bit 2 is set only by invalidateAll, so the listener is attached on the first pass and
        // after a full invalidation, not when the view model changes.
        if ((dirtyFlags & 0x2L) != 0) {
            this.moreOptions.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // android:onClick="@{() -> viewModel.stopAllTimeouts()}": builds the items of the sheet
        ConnectionViewModel viewModel = mViewModel;
        // The field is read when the click happens: a click before any view model is set, or after
        // it is set to null, does nothing.
        if (viewModel != null) {
            viewModel.stopAllTimeouts();
        }
    }

    @NonNull
    public static FragmentConnectionBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and attachToRoot false: the caller gets the root view unattached and must add
        // it to a container itself.
        return ViewDataBinding.<FragmentConnectionBinding>inflateInternal(inflater, R.layout.fragment_connection, null, false, DataBindingUtil.getDefaultComponent());
    }
}
