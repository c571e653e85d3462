/*
 * Binds the FAQ question row, exposing its relative layout, question text and arrow image as
 * fields, and runs the data binding dirty-flag cycle with no variables to bind. The public
 * constructor maps four slots: slot 0 is the root frame and slots 1 to 3 are the views listed in
 * the id table. The private constructor casts them, tags the root with the binding and invalidates
 * it. executeBindings makes no view updates and only clears the dirty flag that invalidateAll set.
 */
package com.dornevia.android.pa.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornevia.magnify.R;

/**
 * Binding for faq_question_item: a question of the FAQ with its arrow.
 */
public class FaqQuestionItemBinding extends ViewDataBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Ids map to slots 1 to 3, so the mapBindings size of 4 leaves slot 0 for the root frame.
        sViewsWithIds.put(R.id.layoutQuestion, 1);
        sViewsWithIds.put(R.id.txtQuestion, 2);
        sViewsWithIds.put(R.id.imgArrow, 3);
    }

    @NonNull
    private final FrameLayout mboundView0;

    @NonNull
    public final RelativeLayout layoutQuestion;

    @NonNull
    public final TextView txtQuestion;

    @NonNull
    public final ImageView imgArrow;

    private long mDirtyFlags = -1L;

    public FaqQuestionItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private FaqQuestionItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.layoutQuestion = (RelativeLayout) bindings[1];
        // Each cast must match the layout's view type; for example, a txtQuestion that is not a
        // TextView throws ClassCastException here.
        this.txtQuestion = (TextView) bindings[2];
        this.imgArrow = (ImageView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Every method that reads or writes mDirtyFlags does so under this object's lock.
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts as pending, so the 0x2 set by invalidateAll reports true
            // until executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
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
    public static FaqQuestionItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FaqQuestionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // inflateInternal inflates the layout and has the data binding library create this binding
        // for the result.
        return ViewDataBinding.<FaqQuestionItemBinding>inflateInternal(inflater, R.layout.faq_question_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
