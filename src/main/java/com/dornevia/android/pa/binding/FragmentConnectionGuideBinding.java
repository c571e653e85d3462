/*
 * Binds the connection guide screen: a root column holding an included toolbar binding and a help
 * button whose click calls openMoreHelp on the ConnectionGuideViewModel. The toolbar is a child
 * binding. Invalidation, the pending check, the binding pass and the lifecycle owner are each
 * passed on to it, so both stay in step. The button listener is created once and attached on a
 * full invalidation; it reads the view model only when clicked.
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
import com.dornevia.android.pa.ui.connectionguide.ConnectionGuideViewModel;
import com.dornevia.magnify.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for fragment_connection_guide: the toolbar (include include_toolbar) and the button to
 * the further help. Dirty bits: 1 the view model, 2 full invalidation.
 */
public class FragmentConnectionGuideBinding extends ViewDataBinding implements ClickListener.OnClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    static {
        // Three slots in all; the include sits under slot 0, is known by the tag name
        // include_toolbar and fills slot 1 with a binding for R.layout.include_toolbar.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[] {"include_toolbar"}, new int[] {1}, new int[] {R.layout.include_toolbar});
    }

    @NonNull
    private final LinearLayout mboundView0;

    @NonNull
    public final IncludeToolbarBinding toolbarLayout;

    @NonNull
    public final MaterialButton moreHelpButton;

    @Nullable
    private ConnectionGuideViewModel mViewModel;

    @Nullable
    private final View.OnClickListener mCallback1;

    private long mDirtyFlags = -1L;

    public FragmentConnectionGuideBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private FragmentConnectionGuideBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toolbarLayout = (IncludeToolbarBinding) bindings[1];
        // Makes the toolbar binding a child of this one, so its rebind requests go through this
        // binding rather than being scheduled on their own.
        setContainedBinding(this.toolbarLayout);
        this.moreHelpButton = (MaterialButton) bindings[2];
        this.moreHelpButton.setTag(null);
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
        // Resets the child too, so a full invalidation redraws the toolbar as well.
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
        // Pending work in the toolbar counts as pending here, since this binding's pass also runs
        // the toolbar's.
        return toolbarLayout.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 12 is the binding variable id of the view model
        if (12 == variableId) {
            setViewModel((ConnectionGuideViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable ConnectionGuideViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Nullable
    public ConnectionGuideViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the toolbar observes its LiveData under the same lifecycle as the screen.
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
        if ((dirtyFlags & 0x2L) != 0) {
            this.moreHelpButton.setOnClickListener(mCallback1);
        }
        // Runs after this binding's own views, and runs the toolbar's pending bindings even when
        // this binding had no dirty bits.
        executeBindingsOn(toolbarLayout);
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        ConnectionGuideViewModel viewModel = mViewModel;
        // Only one callback exists, so the source id is not checked; with no view model the click
        // is dropped.
        if (viewModel != null) {
            viewModel.openMoreHelp();
        }
    }

    @NonNull
    public static FragmentConnectionGuideBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.<FragmentConnectionGuideBinding>inflateInternal(inflater, R.layout.fragment_connection_guide, null, false, DataBindingUtil.getDefaultComponent());
    }
}
