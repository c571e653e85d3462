/*
 * Shows the location primer screen and routes its two buttons to the view model. The prompt text
 * is a String read once per pass, not observed, so it is refreshed only when setViewModel or
 * invalidateAll sets a dirty bit; onFieldChange has nothing to track. Clicks arrive through
 * ClickListener objects that call onClick with source id 1 or 2, and onClick reads mViewModel at
 * that moment. The included toolbar binding is invalidated, given the lifecycle owner and executed
 * together with this one.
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
import com.dornevia.android.pa.ui.locationprimer.LocationViewModel;
import com.dornevia.magnify.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for fragment_location_primer: the toolbar (include layout_toolbar), the prompt text from
 * the view model, and the allow and not-now buttons. Dirty bits: 1 the view model, 2 full
 * invalidation.
 */
public class FragmentLocationPrimerBinding extends ViewDataBinding implements ClickListener.OnClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    static {
        // Five binding slots. Index 0, the root layout, includes layout_toolbar into slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[] {"layout_toolbar"}, new int[] {1}, new int[] {R.layout.layout_toolbar});
    }

    @NonNull
    private final LinearLayout mboundView0;

    @NonNull
    public final LayoutToolbarBinding toolbarLayout;

    @NonNull
    public final TextView promptBody;

    @NonNull
    public final MaterialButton allowButton;

    @NonNull
    public final MaterialButton skipButton;

    @Nullable
    private LocationViewModel mViewModel;

    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnClickListener mCallback2;

    private long mDirtyFlags = -1L;

    public FragmentLocationPrimerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FragmentLocationPrimerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable slots, so nothing here is registered for change callbacks.
        super(bindingComponent, root, 0);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toolbarLayout = (LayoutToolbarBinding) bindings[1];
        setContainedBinding(this.toolbarLayout);
        this.promptBody = (TextView) bindings[2];
        this.promptBody.setTag(null);
        this.allowButton = (MaterialButton) bindings[3];
        this.allowButton.setTag(null);
        this.skipButton = (MaterialButton) bindings[4];
        this.skipButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickListener(this, 1);
        mCallback2 = new ClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Full invalidation is bit 2 alone. The toolbar is invalidated too, so
            // executeBindingsOn below finds it pending.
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
        // Pending work in the included toolbar also counts as pending for this binding.
        return toolbarLayout.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 12 is the binding variable id of the view model
        if (12 == variableId) {
            setViewModel((LocationViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable LocationViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Nullable
    public LocationViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner down, so both bindings share one lifecycle owner.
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
        LocationViewModel viewModel = mViewModel;
        String viewModelPromptBody = null;
        // 0x3 is the view model bit or full invalidation. setViewModel leaves 0x1, and 0x1 & 0x3 =
        // 1, so the prompt is read. With a null view model the text is set to null.
        if ((dirtyFlags & 0x3L) != 0) {
            // read viewModel.promptBody
            if (viewModel != null) {
                viewModelPromptBody = viewModel.getPromptBody();
            }
        }
        // Listeners are set only on full invalidation (bit 2), since they hold no view model. For
        // example, 0x1 & 0x2 = 0, so a new view model reuses them and is picked up at click time.
        if ((dirtyFlags & 0x2L) != 0) {
            this.allowButton.setOnClickListener(mCallback1);
            this.skipButton.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.promptBody, viewModelPromptBody);
        }
        // Runs the toolbar's pending bindings after this binding's own, so one pass covers both.
        executeBindingsOn(toolbarLayout);
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        LocationViewModel viewModel = mViewModel;
        // Without a view model a click does nothing. A source id other than 1 or 2 is also
        // ignored.
        if (viewModel == null) {
            return;
        }
        switch (sourceId) {
            case 1:
                viewModel.updateLocationPermissionState();
                break;
            case 2:
                viewModel.onSkipClicked();
                break;
        }
    }

    @NonNull
    public static FragmentLocationPrimerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and attachToRoot false, so the returned root is detached and the
        // caller adds it.
        return ViewDataBinding.<FragmentLocationPrimerBinding>inflateInternal(inflater, R.layout.fragment_location_primer, null, false, DataBindingUtil.getDefaultComponent());
    }
}
