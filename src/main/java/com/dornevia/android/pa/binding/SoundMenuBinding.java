/*
 * Binds an inflated activity_sound_menu layout to a SoundMenuViewModel and forwards the view
 * model's menu items to the hosting activity, which fills the menu list. Both setViewModel and
 * LiveData changes mark bits in mDirtyFlags and schedule a rebind. On that rebind, executeBindings
 * reads and clears the bits under the lock, re-registers the items LiveData, passes its current
 * value to SoundMenuActivity.setMenuList, and then runs the included toolbar binding. The toolbar
 * binding is treated as a child: invalidation, pending checks and the lifecycle owner are all
 * passed on to it.
 */
package com.dornevia.android.pa.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.dornevia.android.pa.controls.draggableview.DragToCloseLayout;
import com.dornevia.android.pa.ui.soundmenu.SoundMenuActivity;
import com.dornevia.android.pa.ui.soundmenu.SoundMenuItem;
import com.dornevia.android.pa.ui.soundmenu.SoundMenuViewModel;
import com.dornevia.magnify.R;
import java.util.List;

/**
 * Binding for activity_sound_menu: the drag-to-close sheet with the toolbar (include layout_toolbar), the menu list and
 * the pager of pages. The menu list follows the view model's items (soundMenu:menuList, a method of SoundMenuActivity,
 * the activity the layout is set on). Dirty bits: 1 the menu items, 2 the view model, 4 full invalidation.
 */
public class SoundMenuBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    static {
        // There are five slots in the bindings array; the view at slot 4 holds one include of
        // layout_toolbar, and that include's binding goes to slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(4, new String[] {"layout_toolbar"}, new int[] {1}, new int[] {R.layout.layout_toolbar});
    }

    @NonNull
    public final DragToCloseLayout draggableView;

    @NonNull
    private final LinearLayout mboundView4;

    @NonNull
    public final LayoutToolbarBinding toolbarView;

    @NonNull
    public final RecyclerView soundMenuRecyclerView;

    @NonNull
    public final ViewPager2 soundMenuPager;

    @Nullable
    private SoundMenuViewModel mViewModel;

    private long mDirtyFlags = -1L;

    public SoundMenuBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private SoundMenuBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: the menu items LiveData, observed under local field id 0.
        super(bindingComponent, root, 1);
        this.draggableView = (DragToCloseLayout) bindings[0];
        this.draggableView.setTag(null);
        this.mboundView4 = (LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.toolbarView = (LayoutToolbarBinding) bindings[1];
        setContainedBinding(this.toolbarView);
        this.soundMenuRecyclerView = (RecyclerView) bindings[2];
        this.soundMenuRecyclerView.setTag(null);
        this.soundMenuPager = (ViewPager2) bindings[3];
        this.soundMenuPager.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        // The included toolbar is invalidated too, so a full rebind reaches both layouts.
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
        // When none of its own bits are set, work may still be pending in the toolbar binding.
        return toolbarView.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 12 is the binding variable id of the view model
        if (12 == variableId) {
            setViewModel((SoundMenuViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable SoundMenuViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Nullable
    public SoundMenuViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The toolbar's LiveData bindings follow the same lifecycle owner as this binding.
        toolbarView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // A fieldId of 0 means the LiveData value itself changed. The local field id picks the
            // bit, so the items LiveData at id 0 sets 1L << 0 = 0x1.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    private <T> T observe(int localFieldId, @Nullable LiveData<T> liveData) {
        // Registers the LiveData under the given local field id, replacing whatever was observed
        // there before. With null, the old registration is dropped and null is returned.
        updateLiveDataRegistration(localFieldId, liveData);
        return liveData != null ? liveData.getValue() : null;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SoundMenuViewModel viewModel = mViewModel;
        // The mask 0x7 covers all three bits, so changed items, a new view model or a full
        // invalidation each re-read the list. With no view model, null is passed on as the list.
        // The root's context must be a SoundMenuActivity, or the cast below throws.
        if ((dirtyFlags & 0x7L) != 0) {
            List<SoundMenuItem> menuList = observe(0, viewModel != null ? viewModel.getMenuItems() : null);
            ((SoundMenuActivity) getRoot().getContext()).setMenuList(this.soundMenuRecyclerView, menuList);
        }
        // The toolbar's own bindings run after this layout's, on every pass.
        executeBindingsOn(toolbarView);
    }
}
