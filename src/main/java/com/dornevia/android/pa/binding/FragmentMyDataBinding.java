/*
 * Shows the data-sharing settings and keeps both switches in step with two LiveData consent states
 * on the view model. Each LiveData is registered in its own local slot, 0 and 1, and its change
 * callback sets only its own bit. That lets executeBindings redo one switch without touching the
 * other, while a new view model or full invalidation redoes both. The caption's link text and
 * click listener depend on no variable and are bound only on full invalidation; the toolbar's
 * pending bindings run after them.
 */
package com.dornevia.android.pa.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.dornevia.android.pa.generated.callback.ClickListener;
import com.dornevia.android.pa.sharing.model.AcceptanceStatus;
import com.dornevia.android.pa.ui.consent.mydata.MyDataViewModel;
import com.dornevia.magnify.R;

/**
 * Binding for fragment_my_data: the toolbar (include layout_toolbar), the caption with its privacy
 * policy link (myData:replaceText/clickableText, click -> viewModel.openPrivacyPolicy()) and the
 * two data-sharing switches (myData:acceptanceStatus of viewModel.dorneviaConsentState and
 * hcpConsentState). Dirty bits: 1 dorneviaConsentState, 2 hcpConsentState, 4 the view model, 8 full
 * invalidation.
 */
public class FragmentMyDataBinding extends ViewDataBinding implements ClickListener.OnClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[] {"layout_toolbar"}, new int[] {1}, new int[] {R.layout.layout_toolbar});
    }

    @NonNull
    private final LinearLayout mboundView0;

    @NonNull
    public final LayoutToolbarBinding toolbarView;

    @NonNull
    public final TextView caption;

    @NonNull
    public final SwitchCompat enableLoggingAnalytics;

    @NonNull
    public final SwitchCompat hcpSwitch;

    @Nullable
    private MyDataViewModel mViewModel;

    @Nullable
    private final View.OnClickListener mCallback1;

    private long mDirtyFlags = -1L;

    public FragmentMyDataBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FragmentMyDataBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots, one for each consent LiveData.
        super(bindingComponent, root, 2);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toolbarView = (LayoutToolbarBinding) bindings[1];
        setContainedBinding(this.toolbarView);
        this.caption = (TextView) bindings[2];
        this.caption.setTag(null);
        this.enableLoggingAnalytics = (SwitchCompat) bindings[3];
        this.enableLoggingAnalytics.setTag(null);
        this.hcpSwitch = (SwitchCompat) bindings[4];
        this.hcpSwitch.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 alone passes the 0xd, 0xe and 0x8 tests, so every block in executeBindings
            // runs. The toolbar is invalidated as well.
            mDirtyFlags = 0x8L;
        }
        toolbarView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return toolbarView.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 12 is the binding variable id of the view model
        if (12 == variableId) {
            setViewModel((MyDataViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable MyDataViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Nullable
    public MyDataViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbarView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Refuses partial-field changes and any slot past 1. Through 1L << localFieldId, slot 0
        // sets bit 1 and slot 1 sets bit 2.
        if (fieldId != 0 || localFieldId > 1) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MyDataViewModel viewModel = mViewModel;
        AcceptanceStatus dornevia = null;
        AcceptanceStatus hcp = null;
        // 0xd is dorneviaConsentState, the view model or full invalidation. An hcpConsentState
        // change gives 0x2, and 0x2 & 0xd = 0, so this read and its switch are skipped.
        if ((dirtyFlags & 0xdL) != 0) {
            LiveData<AcceptanceStatus> state = viewModel != null ? viewModel.getDorneviaConsentState() : null;
            // Registering the current LiveData moves the slot 0 observer to it. Registering null,
            // when there is no view model, drops that observer.
            updateLiveDataRegistration(0, state);
            dornevia = state != null ? state.getValue() : null;
        }
        // 0xe is hcpConsentState, the view model or full invalidation. This block mirrors the one
        // above for slot 1.
        if ((dirtyFlags & 0xeL) != 0) {
            LiveData<AcceptanceStatus> state = viewModel != null ? viewModel.getHcpConsentState() : null;
            updateLiveDataRegistration(1, state);
            hcp = state != null ? state.getValue() : null;
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // The same privacy policy string is passed for both arguments. The call goes through
            // the DataBindingComponent's getMyDataFragment, so this binding needs a component that
            // supplies it.
            this.mBindingComponent.getMyDataFragment().bindClickableText(this.caption,
                    getRoot().getResources().getString(R.string.my_data_privacy_policy),
                    getRoot().getResources().getString(R.string.my_data_privacy_policy));
            this.caption.setOnClickListener(mCallback1);
        }
        // A null status, from no view model or an empty LiveData, leaves the switch as it is.
        if ((dirtyFlags & 0xdL) != 0 && dornevia != null) {
            this.mBindingComponent.getMyDataFragment().bindAcceptanceStatus(this.enableLoggingAnalytics, dornevia);
        }
        if ((dirtyFlags & 0xeL) != 0 && hcp != null) {
            this.mBindingComponent.getMyDataFragment().bindAcceptanceStatus(this.hcpSwitch, hcp);
        }
        // The toolbar's bindings run last, in the same pass.
        executeBindingsOn(toolbarView);
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        MyDataViewModel viewModel = mViewModel;
        // The view model is read at click time, so one set after binding is used without setting
        // the listener again.
        if (viewModel != null) {
            viewModel.openPrivacyPolicy();
        }
    }
}
