/*
 * Fills the progress overlay from three LiveData values of an IpProgressViewModel and wires the
 * button to its updateProgress. Each LiveData has its own dirty bit (1, 2, 4). A new view model
 * sets 8 and invalidateAll sets 16. executeBindings redoes a part when its bit, 8 or 16 is set,
 * and it re-registers that part's LiveData as it reads it. The text and button parts keep their
 * old value when the LiveData holds null.
 */
package com.dornevia.android.pa.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import com.dornevia.android.pa.interactivepersonalization.progress.IpProgressViewModel;
import com.dornevia.magnify.R;

/**
 * Binding for fragment_ip_progress_fragment, the progress overlay between comparisons: the steps
 * label, the progress text and the button (its text from the view model; a click asks the view
 * model for the next action). Dirty bits: 1 the label, 2 the text, 4 the button text, 8 the view
 * model, 16 full invalidation.
 */
public class IpProgressFragmentBinding extends ViewDataBinding {

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView ipProgressSteps;
    @NonNull
    public final TextView ipProgressText;
    @NonNull
    public final Button ipProgressButton;

    @Nullable
    private IpProgressViewModel mViewModel;

    /**
     * Starts at -1 until the constructor's invalidateAll sets it to 0x10.
     */
    private long mDirtyFlags = -1L;

    public IpProgressFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root, the steps label, the text and the button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private IpProgressFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observable local fields: 0 label, 1 text, 2 button text.
        super(bindingComponent, root, 3);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ipProgressSteps = (TextView) bindings[1];
        this.ipProgressSteps.setTag(null);
        this.ipProgressText = (TextView) bindings[2];
        this.ipProgressText.setTag(null);
        this.ipProgressButton = (Button) bindings[3];
        this.ipProgressButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static IpProgressFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, through the default binding component.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_ip_progress_fragment, null, false);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is full invalidation, and it is included in every mask in executeBindings.
            mDirtyFlags = 0x10L;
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
            setViewModel((IpProgressViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable IpProgressViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 0x8 redoes all four parts, the click listener included.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Nullable
    public IpProgressViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only a value change (fieldId 0) counts. The local id picks the bit: for example, the
        // text LiveData at id 1 sets 0x2.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    private <T> T observe(int localFieldId, @Nullable LiveData<T> liveData) {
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
        IpProgressViewModel viewModel = mViewModel;
        // 0x19 = full 0x10, view model 0x8 and label 0x1.
        if ((dirtyFlags & 0x19L) != 0) {
            // Unlike the two parts below, the label value is set even when it is null.
            this.ipProgressSteps.setText(observe(0, viewModel != null ? viewModel.getProgressLabel() : null));
        }
        // 0x1a = full 0x10, view model 0x8 and text 0x2.
        if ((dirtyFlags & 0x1aL) != 0) {
            Integer text = observe(1, viewModel != null ? viewModel.getProgressTextEvent() : null);
            // The Integer is unboxed and used as a string resource id. On null, the text keeps its
            // last value.
            if (text != null) {
                this.ipProgressText.setText(text);
            }
        }
        // 0x1c = full 0x10, view model 0x8 and button text 0x4.
        if ((dirtyFlags & 0x1cL) != 0) {
            Integer buttonText = observe(2, viewModel != null ? viewModel.getButtonTextRes() : null);
            if (buttonText != null) {
                // The value is used as a string resource id, as for the text above.
                this.ipProgressButton.setText(buttonText);
            }
        }
        // The listener depends only on the model, not on a LiveData, so only 0x18 resets it. With
        // no model the listener is removed.
        if ((dirtyFlags & 0x18L) != 0) {
            this.ipProgressButton.setOnClickListener(viewModel != null ? v -> viewModel.updateProgress() : null);
        }
    }
}
