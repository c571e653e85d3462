/*
 * Holds the views of the icon-choosing screen (a page list, its page indicator and a save button)
 * and a nullable SaveProgramViewModel. The dirty-flag word is guarded by the binding's own lock.
 * setViewModel and invalidateAll set bits and ask for a rebind, and executeBindings sets the word
 * back to zero. No expression reads the view model, so a binding pass writes nothing to the views
 * and only ends the pending state.
 */
package com.dornevia.android.pa.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.dornevia.android.pa.ui.save_program.SaveProgramViewModel;
import com.dornevia.android.pa.ui.save_program.WormPageIndicator;
import com.dornevia.magnify.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for fragment_change_icon: the pages of icons, their page indicator and the save button.
 * Dirty bits: 1 the view model, 2 full invalidation.
 */
public class FragmentChangeIconBinding extends ViewDataBinding {

    @NonNull
    private final LinearLayout mboundView0;

    @NonNull
    public final RecyclerView iconRecyclerView;

    @NonNull
    public final WormPageIndicator pageIndicator;

    @NonNull
    public final MaterialButton saveButton;

    @Nullable
    private SaveProgramViewModel mViewModel;

    private long mDirtyFlags = -1L;

    public FragmentChangeIconBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a four-slot array from the inflated tree, with
        // SaveProgramBindingIds.ICON in the place of the id-to-slot map; the private constructor
        // casts each slot by position, so that map and the casts must agree.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, SaveProgramBindingIds.ICON));
    }

    private FragmentChangeIconBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields means nothing is registered for change, which is why
        // onFieldChange answers false for every call.
        super(bindingComponent, root, 0);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.iconRecyclerView = (RecyclerView) bindings[1];
        this.pageIndicator = (WormPageIndicator) bindings[2];
        this.saveButton = (MaterialButton) bindings[3];
        setRootTag(root);
        // Starts with the full-invalidation bit set so the first pass runs; until that pass,
        // hasPendingBindings reports true.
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
            setViewModel((SaveProgramViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable SaveProgramViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Nullable
    public SaveProgramViewModel getViewModel() {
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
    }

    @NonNull
    public static FragmentChangeIconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<FragmentChangeIconBinding>inflateInternal(inflater, R.layout.fragment_change_icon, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
