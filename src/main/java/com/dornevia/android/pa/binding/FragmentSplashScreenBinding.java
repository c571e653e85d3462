/*
 * Binds the splash layout: the root FrameLayout and the splash image are mapped once, and the view
 * model is kept only as a stored reference. Invalidation sets dirty bit 2 and schedules a pass.
 * The pass just clears the flags, since no expression reads the view model.
 */
package com.dornevia.android.pa.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dornevia.android.pa.ui.splash.SplashViewModel;
import com.dornevia.magnify.R;

/**
 * Binding for fragment_splash_screen: the splash image, with the splash view model as its
 * variable (no expression reads it).
 */
public class FragmentSplashScreenBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The image has an id but no binding expression, so it is found by id during mapping and
        // gets slot 1.
        sViewsWithIds.put(R.id.splashImage, 1);
    }

    @NonNull
    private final FrameLayout mboundView0;

    @NonNull
    public final ImageView splashImage;

    @Nullable
    private SplashViewModel mViewModel;

    private long mDirtyFlags = -1L;

    public FragmentSplashScreenBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: 0 the root FrameLayout, 1 the splash image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private FragmentSplashScreenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // No setTag(null) here: views located only by id carry no binding tag to clear.
        this.splashImage = (ImageView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Full invalidation uses bit 2; the constructor's call turns the initial all-ones
            // value into 0x2 and requests the first pass.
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
            setViewModel((SplashViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable SplashViewModel ViewModel) {
        // Only the field changes: no dirty bit, notification or rebind follows, so calling this
        // leaves hasPendingBindings as it was.
        this.mViewModel = ViewModel;
    }

    @Nullable
    public SplashViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Setting zero ends the pending state; only a later invalidateAll makes
            // hasPendingBindings true again.
            mDirtyFlags = 0;
        }
        // batch finished
    }

    @NonNull
    public static FragmentSplashScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.<FragmentSplashScreenBinding>inflateInternal(inflater, R.layout.fragment_splash_screen, null, false, DataBindingUtil.getDefaultComponent());
    }
}
