/*
 * Drives the home screen in three ways. It forwards the home, programs and features view models to
 * the included home card. It feeds program data from HomeViewModel into the program selector
 * through the HomeFragment adapter methods. It styles the streaming ribbon from
 * StreamingViewModel. Six LiveData slots are observed, one per dirty bit from 1 to 32, and each of
 * the four view model setters sets its own bit. executeBindings runs each block only when its
 * LiveData, its view model or a full invalidation is dirty, and then runs the card's own bindings.
 */
package com.dornevia.android.pa.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevia.android.pa.ui.home.HomeFeaturesViewModel;
import com.dornevia.android.pa.ui.home.HomeProgramsViewModel;
import com.dornevia.android.pa.ui.home.HomeViewModel;
import com.dornevia.android.pa.ui.home.StreamingViewModel;
import com.dornevia.android.sdk.connection2.BinauralConnectionState;
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram;
import com.dornevia.magnify.R;
import com.dornevia.ui.catalog.components.bottomsheet.RibbonItem;

import java.util.List;

/**
 * Binding for fragment_home: the toolbar, the streaming ribbon, the program selector (adapters
 * home:programList, home:selectedProgramKey, home:selectedProgramIndex and
 * home:connectionStateForAdapterItems of the hosting HomeFragment) and the home card, which gets
 * the view models. Dirty bits: 1 programs, 2 selected key, 4 selected index, 8 connection state,
 * 16 ribbon visibility, 32 ribbon item, 64 home view model, 128 programs view model, 256 features
 * view model, 512 streaming view model, 1024 full invalidation.
 */
public class FragmentHomeBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Six entries match the binding array. The include entry says the root (slot 0) holds a
        // home_card include whose binding lands in slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, new String[] {"home_card"}, new int[] {3}, new int[] {R.layout.home_card});
        sViewsWithIds = new SparseIntArray();
        // The toolbar in slot 4 and the program name button in slot 5 are found by id;
        // streamingRibbon and programSelector in slots 1 and 2 are found by their layout tags.
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.programNameButton, 5);
    }

    @NonNull
    private final LinearLayout mboundView0;

    @NonNull
    public final TextView streamingRibbon;

    @NonNull
    public final RecyclerView programSelector;

    @NonNull
    public final HomeCardBinding homeCardInclude;

    @NonNull
    public final LayoutHomeToolbarBinding toolbar;

    @NonNull
    public final TextView programNameButton;

    @Nullable
    private HomeViewModel mHomeViewModel;
    @Nullable
    private HomeProgramsViewModel mProgramsViewModel;
    @Nullable
    private HomeFeaturesViewModel mFeaturesViewModel;
    @Nullable
    private StreamingViewModel mStreamingViewModel;

    private long mDirtyFlags = -1L;

    public FragmentHomeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private FragmentHomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Six observer slots: 0 programs, 1 selected key, 2 selected index, 3 connection state, 4
        // ribbon visibility, 5 ribbon item.
        super(bindingComponent, root, 6);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.streamingRibbon = (TextView) bindings[1];
        this.streamingRibbon.setTag(null);
        this.programSelector = (RecyclerView) bindings[2];
        this.programSelector.setTag(null);
        // The selector scrolls horizontally and its layout is not reversed.
        this.programSelector.setLayoutManager(new LinearLayoutManager(root.getContext(), RecyclerView.HORIZONTAL, false));
        this.homeCardInclude = (HomeCardBinding) bindings[3];
        // Links the card to this binding so that rebind requests from the card are forwarded here
        // and run within this binding's pass.
        setContainedBinding(this.homeCardInclude);
        // Slot 4 arrives as a plain View, so it is wrapped with LayoutHomeToolbarBinding.bind
        // instead of being cast.
        this.toolbar = LayoutHomeToolbarBinding.bind((View) bindings[4]);
        this.programNameButton = (TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x400L;
        }
        // The card is invalidated too, because it is a separate binding with its own dirty flags.
        homeCardInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the card counts as pending here, since this binding runs the card's
        // bindings.
        return homeCardInclude.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 5 homeViewModel, 4 homeProgramsViewModel, 3 homeFeaturesViewModel, 11 streamViewModel
        if (5 == variableId) {
            setHomeViewModel((HomeViewModel) variable);
        } else if (4 == variableId) {
            setProgramsViewModel((HomeProgramsViewModel) variable);
        } else if (3 == variableId) {
            setFeaturesViewModel((HomeFeaturesViewModel) variable);
        } else if (11 == variableId) {
            setStreamingViewModel((StreamingViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    public void setHomeViewModel(@Nullable HomeViewModel homeViewModel) {
        this.mHomeViewModel = homeViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    public void setProgramsViewModel(@Nullable HomeProgramsViewModel programsViewModel) {
        this.mProgramsViewModel = programsViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    public void setFeaturesViewModel(@Nullable HomeFeaturesViewModel featuresViewModel) {
        this.mFeaturesViewModel = featuresViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public void setStreamingViewModel(@Nullable StreamingViewModel streamingViewModel) {
        this.mStreamingViewModel = streamingViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the card's LiveData are observed with the same owner; without an owner they
        // would not be observed at all.
        homeCardInclude.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Slot n sets bit 1<<n. For example, a change in slot 3, the connection state, sets 8,
            // so only the connection block runs unless the home view model or everything is also
            // dirty.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    private <T> T observe(int localFieldId, @Nullable LiveData<T> liveData) {
        // Registering first moves the slot onto this LiveData, or empties the slot on null, before
        // the current value is read; a null LiveData yields null.
        updateLiveDataRegistration(localFieldId, liveData);
        return liveData != null ? liveData.getValue() : null;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Taken and cleared under the lock so that changes made during this pass set bits for
            // the next one.
            mDirtyFlags = 0;
        }
        HomeViewModel homeViewModel = mHomeViewModel;
        StreamingViewModel streamingViewModel = mStreamingViewModel;
        // home is true for bit 64 or 1024, and streaming for bit 512 or 1024. Either one forces
        // every block in its group to rerun.
        boolean home = (dirtyFlags & 0x440L) != 0;
        boolean streaming = (dirtyFlags & 0x600L) != 0;
        if ((dirtyFlags & 0x440L) != 0) {
            this.homeCardInclude.setHomeViewModel(homeViewModel);
        }
        // 0x480 means the programs view model or a full invalidation, and 0x500 means the features
        // view model or a full invalidation.
        if ((dirtyFlags & 0x480L) != 0) {
            this.homeCardInclude.setProgramsViewModel(mProgramsViewModel);
        }
        if ((dirtyFlags & 0x500L) != 0) {
            this.homeCardInclude.setFeaturesViewModel(mFeaturesViewModel);
        }
        // The adapter methods live on the binding component. Without one, the program slots are
        // neither registered nor pushed to the selector.
        if (mBindingComponent != null) {
            if (home || (dirtyFlags & 0x1L) != 0) {
                List<HaDeviceProgram> programs = observe(0, homeViewModel != null ? homeViewModel.getPrograms() : null);
                this.mBindingComponent.getHomeFragment().setProgramList(this.programSelector, programs);
            }
            if (home || (dirtyFlags & 0x8L) != 0) {
                BinauralConnectionState state = observe(3, homeViewModel != null ? homeViewModel.getAdapterConnectionState() : null);
                // A missing connection state leaves the selector's current state in place.
                if (state != null) {
                    this.mBindingComponent.getHomeFragment().setConnectionState(this.programSelector, state);
                }
            }
            if (home || (dirtyFlags & 0x2L) != 0) {
                Integer key = observe(1, homeViewModel != null ? homeViewModel.getSelectedProgramKey() : null);
                // A missing key is sent as -1, and the same applies to the index below.
                this.mBindingComponent.getHomeFragment().setSelectedProgramKey(this.programSelector, key != null ? key : -1);
            }
            if (home || (dirtyFlags & 0x4L) != 0) {
                Integer index = observe(2, homeViewModel != null ? homeViewModel.getSelectedProgramIndex() : null);
                this.mBindingComponent.getHomeFragment().setSelectedProgramIndex(this.programSelector, index != null ? index : -1);
            }
        }
        if (streaming || (dirtyFlags & 0x10L) != 0) {
            // safeUnbox turns a missing visibility into 0, which is View.VISIBLE, so without a
            // value the ribbon stays visible.
            this.streamingRibbon.setVisibility(safeUnbox(observe(4, streamingViewModel != null ? streamingViewModel.getVisibility() : null)));
        }
        if (streaming || (dirtyFlags & 0x20L) != 0) {
            RibbonItem item = observe(5, streamingViewModel != null ? streamingViewModel.getRibbonItem() : null);
            if (item != null) {
                this.streamingRibbon.setText(item.getTextResId());
                this.streamingRibbon.setBackgroundResource(item.getBackgroundResId());
                // The icon goes on the start side; the 0 ids leave the top, end and bottom without
                // drawables.
                this.streamingRibbon.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getIconResId(), 0, 0, 0);
            }
        }
        // Runs last, after this pass has handed the card its view models, so the card binds with
        // them in the same pass.
        executeBindingsOn(homeCardInclude);
    }
}
