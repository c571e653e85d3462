/*
 * Binds the add-location screen to an AddLocationViewModel, taking the create button's text from
 * the view model's buttonText LiveData, which is observed as local field 0. A change to that
 * LiveData, a new view model or a full invalidation sets a bit in mDirtyFlags. The next pass then
 * re-registers the observer and sets the button text from the current value. The map container
 * only gets a reference, and the included toolbar binding is invalidated, given the lifecycle
 * owner and rebound with this one.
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
import androidx.fragment.app.FragmentContainerView;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import com.dornevia.android.pa.ui.addlocation.AddLocationViewModel;
import com.dornevia.magnify.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for fragment_add_location: the toolbar (include layout_toolbar), the map's container and the button
 * that adds or removes the program's location, whose text is the view model's buttonText. Dirty bits: 1 the
 * button text, 2 the view model, 4 full invalidation.
 */
public class FragmentAddLocationBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Four slots: the root, the toolbar include (1), the create button (2) and the map
        // container (3), which is found by id alone.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[] {"layout_toolbar"}, new int[] {1}, new int[] {R.layout.layout_toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.map, 3);
    }

    @NonNull
    private final LinearLayout mboundView0;

    @NonNull
    public final LayoutToolbarBinding toolbar;

    @NonNull
    public final FragmentContainerView map;

    @NonNull
    public final MaterialButton create;

    @Nullable
    private AddLocationViewModel mViewModel;

    private long mDirtyFlags = -1L;

    public FragmentAddLocationBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FragmentAddLocationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is reserved, for the buttonText registration.
        super(bindingComponent, root, 1);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toolbar = (LayoutToolbarBinding) bindings[1];
        setContainedBinding(this.toolbar);
        this.create = (MaterialButton) bindings[2];
        this.create.setTag(null);
        this.map = (FragmentContainerView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is the full-invalidation bit, and the 0x7 mask in executeBindings covers it.
            mDirtyFlags = 0x4L;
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
            setViewModel((AddLocationViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable AddLocationViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 0x2 makes the next pass move the LiveData registration to the new view model.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Nullable
    public AddLocationViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Without a lifecycle owner, later changes to buttonText are not delivered, so the button
        // would keep the text from the last pass.
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only the buttonText registration (id 0) with a whole-value change is accepted, and it
        // sets bit 0x1.
        if (localFieldId != 0 || fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x1L;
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
        AddLocationViewModel viewModel = mViewModel;
        // 0x7 means buttonText changed, a new view model or full invalidation; any one of them
        // reruns the block.
        if ((dirtyFlags & 0x7L) != 0) {
            LiveData<Integer> buttonText = viewModel != null ? viewModel.getButtonText() : null;
            // This is called even with a null LiveData, which drops any earlier registration so
            // that an old view model can no longer relabel the button.
            updateLiveDataRegistration(0, buttonText);
            Integer text = buttonText != null ? buttonText.getValue() : null;
            // The value is a string resource id; when it is null, the current text stays as it is.
            if (text != null) {
                this.create.setText(text);
            }
        }
        executeBindingsOn(toolbar);
    }

    @NonNull
    public static FragmentAddLocationBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, through the default binding component.
        return ViewDataBinding.<FragmentAddLocationBinding>inflateInternal(inflater, R.layout.fragment_add_location, null, false, DataBindingUtil.getDefaultComponent());
    }
}
