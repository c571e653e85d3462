/*
 * Wraps the inflated consent layout so callers reach its toolbar, step indicator and pager as
 * typed fields, and tracks whether a rebind is pending through one bit mask. Construction maps the
 * root's views into a four-slot array, marks everything dirty and requests a rebind; setting the
 * view model sets another bit and requests a rebind again. executeBindings only clears the mask,
 * since no view takes a value from the view model, so a rebind never changes the views.
 */
package com.dornevia.android.pa.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.dornevia.android.pa.ui.consent.ConsentViewModel;
import com.dornevia.magnify.R;
import com.dornevia.ui.catalog.components.ProgressIndicatorStep;

/**
 * Binding for activity_consent: the toolbar, the step indicator and the pager of consent pages;
 * it holds the view model and binds no view.
 */
public class ActivityConsentBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Each value is the slot in the array that mapBindings fills with the view of that id;
        // slot 0 is the root, so 1 to 3 match the casts in the private constructor.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.progressIndicator, 2);
        sViewsWithIds.put(R.id.viewPagerConsent, 3);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final ProgressIndicatorStep progressIndicator;
    @NonNull
    public final ViewPager2 viewPagerConsent;

    @Nullable
    private ConsentViewModel mViewModel;

    /**
     * Starts with every bit set, so hasPendingBindings is true even before the constructor's
     * invalidateAll replaces it with 0x2.
     */
    private long mDirtyFlags = -1L;

    public ActivityConsentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the array size: the root plus the three views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ActivityConsentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 says this binding observes no LiveData or observable fields, which is why
        // onFieldChange never reports a change.
        super(bindingComponent, root, 0);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toolbar = (Toolbar) bindings[1];
        this.progressIndicator = (ProgressIndicatorStep) bindings[2];
        this.viewPagerConsent = (ViewPager2) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 stands for full invalidation, separate from 0x1, which setViewModel sets.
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
            setViewModel((ConsentViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable ConsentViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // The bit is ORed in, so a full invalidation that is still pending is kept.
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding hear that variable 12 changed before the rebind is requested.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Nullable
    public ConsentViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing reads the flags here; clearing them is what makes hasPendingBindings turn
            // false after a rebind.
            mDirtyFlags = 0;
        }
    }
}
