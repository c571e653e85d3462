/*
 * Binds the turn-off-and-on screen: the toolbar include, the title and the video view are mapped,
 * and the replay and next buttons get listeners that forward to the current InAppPairingViewModel.
 * Listeners are created once in the constructor and attached only in passes with the
 * full-invalidation bit. Setting a new view model therefore changes what a click does without
 * rebinding the buttons. Invalidation, pending checks, the lifecycle owner and every pass also go
 * to the included toolbar binding.
 */
package com.dornevia.android.pa.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;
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
 * Binding for fragment_turn_ha_off_on: the toolbar (include layout_toolbar), the restart title, the video with its replay button and the button on to pairing. Dirty bits: 1 the view model, 2 full invalidation.
 */
public class FragmentTurnHaOffOnBinding extends ViewDataBinding implements ClickListener.OnClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    static {
        // Six slots; the layout_toolbar include sits in the root at index 0 and its binding fills
        // slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, new String[] {"layout_toolbar"}, new int[] {1}, new int[] {R.layout.layout_toolbar});
    }

    @NonNull
    private final LinearLayout mboundView0;

    @NonNull
    public final LayoutToolbarBinding toolbarLayout;

    @NonNull
    public final TextView restartHATitle;

    @NonNull
    public final VideoView videoView;

    @NonNull
    public final MaterialButton replayButton;

    @NonNull
    public final MaterialButton nextButton;

    @Nullable
    private InAppPairingViewModel mViewModel;

    /**
     * Source id 1 is the replay button's listener and 2 the next button's; onClick tells them
     * apart by that id.
     */
    @NonNull
    private final View.OnClickListener mCallback1;
    @NonNull
    private final View.OnClickListener mCallback2;

    private long mDirtyFlags = -1L;

    public FragmentTurnHaOffOnBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private FragmentTurnHaOffOnBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toolbarLayout = (LayoutToolbarBinding) bindings[1];
        // The include then routes its rebind requests through this binding, whose passes run its
        // bindings.
        setContainedBinding(this.toolbarLayout);
        this.restartHATitle = (TextView) bindings[2];
        this.restartHATitle.setTag(null);
        this.videoView = (VideoView) bindings[3];
        this.videoView.setTag(null);
        this.replayButton = (MaterialButton) bindings[4];
        this.replayButton.setTag(null);
        this.nextButton = (MaterialButton) bindings[5];
        this.nextButton.setTag(null);
        setRootTag(root);
        mCallback1 = new ClickListener(this, 1);
        mCallback2 = new ClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment clears any bit 1 set earlier; a full pass reattaches the listeners
            // regardless.
            mDirtyFlags = 0x2L;
        }
        // The toolbar is invalidated as well, so that a full rebind covers it.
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
        // A dirty toolbar alone is enough to report pending work.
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
            // Only bit 1: the next pass skips the listener block and just runs the toolbar, since
            // the listeners read mViewModel at click time.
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
        // The include gets the same owner, so any lifecycle-aware expressions in it follow this
        // screen's lifecycle.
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
        // Example: after construction the flags are 0x2, so this block attaches both listeners; a
        // later setViewModel leaves 0x1, and 0x1 & 0x2 is 0, so the listeners stay as they are.
        if ((dirtyFlags & 0x2L) != 0) {
            this.replayButton.setOnClickListener(mCallback1);
            this.nextButton.setOnClickListener(mCallback2);
        }
        // The toolbar's bindings run in every pass, whatever bits were set here.
        executeBindingsOn(toolbarLayout);
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        InAppPairingViewModel viewModel = mViewModel;
        // Clicks before a view model is set do nothing.
        if (viewModel == null) {
            return;
        }
        switch (sourceId) {
            case 1:
                viewModel.onScanNavigation();
                break;
            case 2:
                viewModel.openPairingScreen();
                break;
        }
    }

    @NonNull
    public static FragmentTurnHaOffOnBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflate: no parent and no attachment, through the default binding component.
        return ViewDataBinding.<FragmentTurnHaOffOnBinding>inflateInternal(inflater, R.layout.fragment_turn_ha_off_on, null, false, DataBindingUtil.getDefaultComponent());
    }
}
