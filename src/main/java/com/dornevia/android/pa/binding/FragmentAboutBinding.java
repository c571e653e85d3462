/*
 * Binds the about screen to an AboutViewModel. The three version labels show texts the view model
 * returns for each label's view id. The three legal links send clicks through ClickListener
 * instances to onClick. Nothing is observed, so the labels refresh only when the view model is set
 * or everything is invalidated. The links' listeners are attached on full invalidation alone,
 * because onClick reads the current view model at click time. The included toolbar binding is
 * invalidated, given the lifecycle owner and rebound along with this one.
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
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import com.dornevia.android.pa.generated.callback.ClickListener;
import com.dornevia.android.pa.ui.about.AboutViewModel;
import com.dornevia.magnify.R;

/**
 * Binding for fragment_about: the toolbar (include layout_toolbar), the version labels the view
 * model gives by view id (viewModel.getVersionLabel(R.id.txt_...)) and the three legal-document
 * links (viewModel.onNavigationClick(R.id.<link>)). Dirty bits: 1 the view model, 2 full
 * invalidation.
 */
public class FragmentAboutBinding extends ViewDataBinding implements ClickListener.OnClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    static {
        // Eight slots: the root, the toolbar include in slot 1 and the six text views in slots 2
        // to 7.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, new String[] {"layout_toolbar"}, new int[] {1}, new int[] {R.layout.layout_toolbar});
    }

    @NonNull
    private final LinearLayout mboundView0;

    @NonNull
    public final LayoutToolbarBinding toolbarView;

    @NonNull
    public final TextView txtUDI;

    @NonNull
    public final TextView txtAppVersion;

    @NonNull
    public final TextView txtHaFirmwareVersion;

    @NonNull
    public final TextView termsOfUseTextView;

    @NonNull
    public final TextView privacyNotice;

    @NonNull
    public final TextView openSourceLicences;

    @Nullable
    private AboutViewModel mViewModel;

    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback3;

    private long mDirtyFlags = -1L;

    public FragmentAboutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private FragmentAboutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No local fields are reserved, because nothing is registered for observation; that is why
        // onFieldChange returns false for any input.
        super(bindingComponent, root, 0);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toolbarView = (LayoutToolbarBinding) bindings[1];
        setContainedBinding(this.toolbarView);
        this.txtUDI = (TextView) bindings[2];
        this.txtUDI.setTag(null);
        this.txtAppVersion = (TextView) bindings[3];
        this.txtAppVersion.setTag(null);
        this.txtHaFirmwareVersion = (TextView) bindings[4];
        this.txtHaFirmwareVersion.setTag(null);
        this.termsOfUseTextView = (TextView) bindings[5];
        this.termsOfUseTextView.setTag(null);
        this.privacyNotice = (TextView) bindings[6];
        this.privacyNotice.setTag(null);
        this.openSourceLicences = (TextView) bindings[7];
        this.openSourceLicences.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickListener(this, 1);
        mCallback2 = new ClickListener(this, 2);
        mCallback3 = new ClickListener(this, 3);
        // Sets the full-invalidation bit, so the first pass both attaches the listeners and fills
        // the labels.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
            setViewModel((AboutViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable AboutViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 1 refreshes the labels but not the click listeners, which need no change because
            // onClick looks up mViewModel on each click.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Nullable
    public AboutViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbarView.setLifecycleOwner(lifecycleOwner);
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
        AboutViewModel viewModel = mViewModel;
        // The labels stay null when the view model is null, so the texts are cleared rather than
        // kept from an earlier model.
        String udi = null;
        String appVersion = null;
        String firmwareVersion = null;
        // 0x3 means a new view model or full invalidation; each label's text is looked up by the
        // resource id of the view that shows it.
        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel != null) {
                udi = viewModel.getVersionLabel(R.id.txt_UDI);
                appVersion = viewModel.getVersionLabel(R.id.txt_appVersion);
                firmwareVersion = viewModel.getVersionLabel(R.id.txt_ha_firmwareVersion);
            }
        }
        // Only a full invalidation reattaches the links; the listener objects themselves are
        // created once, in the constructor.
        if ((dirtyFlags & 0x2L) != 0) {
            this.termsOfUseTextView.setOnClickListener(mCallback1);
            this.privacyNotice.setOnClickListener(mCallback2);
            this.openSourceLicences.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The adapter skips setting the text when it already matches what the view shows.
            TextViewBindingAdapter.setText(this.txtUDI, udi);
            TextViewBindingAdapter.setText(this.txtAppVersion, appVersion);
            TextViewBindingAdapter.setText(this.txtHaFirmwareVersion, firmwareVersion);
        }
        executeBindingsOn(toolbarView);
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        AboutViewModel viewModel = mViewModel;
        // A click before a view model is set, or after it is cleared, does nothing.
        if (viewModel == null) {
            return;
        }
        // sourceId is the number given to each ClickListener. For example, a tap on privacyNotice
        // arrives as 2 and passes R.id.privacyNotice on.
        switch (sourceId) {
            case 1:
                viewModel.onNavigationClick(R.id.termsOfUseTextView);
                break;
            case 2:
                viewModel.onNavigationClick(R.id.privacyNotice);
                break;
            case 3:
                viewModel.onNavigationClick(R.id.openSourceLicences);
                break;
        }
    }

    @NonNull
    public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, using the app-wide default binding
        // component.
        return ViewDataBinding.<FragmentAboutBinding>inflateInternal(inflater, R.layout.fragment_about, null, false, DataBindingUtil.getDefaultComponent());
    }
}
