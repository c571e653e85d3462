/*
 * Binds the FAQ answer paragraph layout, exposing its text view as txtAnswer, and runs the data
 * binding dirty-flag cycle with no variables. The constructors map the views into a two-slot
 * array, tag the root with the binding and mark it dirty. invalidateAll sets the flag and asks for
 * a rebind, hasPendingBindings reports any set flag, and executeBindings only clears the flag
 * because there is nothing to write to the views.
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
import android.widget.TextView;

import com.dornevia.magnify.R;

/**
 * Binding for faq_answer_item: one paragraph of an answer of the FAQ.
 */
public class FaqAnswerItemBinding extends ViewDataBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txtAnswer, 1);
    }

    @NonNull
    private final FrameLayout mboundView0;

    @NonNull
    public final TextView txtAnswer;

    /**
     * Starts at -1, with every bit set, so the binding reads as pending from the start; the
     * constructor's invalidateAll then narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;

    public FaqAnswerItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private FaqAnswerItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 0 means no observable fields are watched, which matches onFieldChange
        // returning false.
        super(bindingComponent, root, 0);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.txtAnswer = (TextView) bindings[1];
        // Stores the binding on the root view so it can later be retrieved from that view.
        setRootTag(root);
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables, so every id is rejected.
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
    public static FaqAnswerItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FaqAnswerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // inflateInternal inflates the layout and has the data binding library create this binding
        // for the result.
        return ViewDataBinding.<FaqAnswerItemBinding>inflateInternal(inflater, R.layout.faq_answer_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
