/*
 * Binds the developer options screen to a DevOptionsViewModel. Five buttons call view model
 * actions, a checkbox and an interval toggle group show model values, and the asha stream button's
 * visibility follows a LiveData. Changes set bits in a dirty mask guarded by the instance lock: 1
 * when the LiveData value changes, 2 when the view model is replaced, 4 for a full rebind.
 * executeBindings takes and clears the mask in one step and refreshes only the views whose inputs
 * those bits cover. Clicks come back through ClickListener instances that call onClick with a
 * fixed source id.
 */
package com.dornevia.android.pa.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import com.dornevia.magnify.R;

import com.dornevia.android.pa.feedback.ReminderInterval;
import com.dornevia.android.pa.generated.callback.ClickListener;
import com.dornevia.android.pa.ui.devoptions.DevOptionsBindings;
import com.dornevia.android.pa.ui.devoptions.DevOptionsViewModel;
import androidx.core.view.ViewKt;

public class DevOptionsBindingImpl extends DevOptionsBinding implements ClickListener.OnClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 8 to 21 of the bindings array are located by view id. executeBindings never touches
     * these views; they are only exposed as fields.
     */
    @Nullable private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.time, 8);
        sViewsWithIds.put(com.dornevia.magnify.R.id.devOptionsContainer, 9);
        sViewsWithIds.put(com.dornevia.magnify.R.id.ip_address_text, 10);
        sViewsWithIds.put(com.dornevia.magnify.R.id.ip_address_change_btn, 11);
        sViewsWithIds.put(com.dornevia.magnify.R.id.dividerFirmwareUpdaterLogs, 12);
        sViewsWithIds.put(com.dornevia.magnify.R.id.previewFeedback, 13);
        sViewsWithIds.put(com.dornevia.magnify.R.id.setTime, 14);
        sViewsWithIds.put(com.dornevia.magnify.R.id.buttonExportFirmwareUpdaterLogs, 15);
        sViewsWithIds.put(com.dornevia.magnify.R.id.buttonExportProgramPrefsDb, 16);
        sViewsWithIds.put(com.dornevia.magnify.R.id.regularInterval, 17);
        sViewsWithIds.put(com.dornevia.magnify.R.id.oneDayInterval, 18);
        sViewsWithIds.put(com.dornevia.magnify.R.id.noInterval, 19);
        sViewsWithIds.put(com.dornevia.magnify.R.id.wasItHelpfulView, 20);
        sViewsWithIds.put(com.dornevia.magnify.R.id.fixMeMockData, 21);
    }
    /**
     * Each listener carries the number in its field name as its source id. For example, mCallback3
     * calls onClick with 3, which runs requestReset.
     */
    @Nullable
    private final View.OnClickListener mCallback3;
    @Nullable
    private final View.OnClickListener mCallback4;
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnClickListener mCallback5;
    @Nullable
    private final View.OnClickListener mCallback2;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 4.
     */
    private long mDirtyFlags = -1L;

    public DevOptionsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 22-slot array, one slot per view the private constructor casts.
        this(bindingComponent, root, ViewDataBinding
                .mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }

    @Override
    public void setViewModel(@Nullable DevOptionsViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // Bit 2 is in masks 6 and 7, so a new model re-reads both the LiveData and the plain
            // getters.
            mDirtyFlags |= 2L;
        }
        // 12 is the binding variable id of the view model
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and clearing the mask under the lock keeps changes that arrive during the
            // bind for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DevOptionsViewModel viewModel = this.viewModel;
        boolean analyticsChecked = false;
        ReminderInterval checkedInterval = null;
        boolean buttonVisibility;
        long dirtyFlagsTrimmed;
        // Mask 7 is 1|2|4, so any change at all triggers the LiveData read and the visibility
        // write.
        dirtyFlagsTrimmed = (dirtyFlags & 7);
        if (dirtyFlagsTrimmed != 0) {
            // read viewModel.isTracking
            LiveData<Boolean> viewModelIsTracking;
            if (viewModel != null) {
                // The LiveData actually read is getAshaButtonVisible. Its only use is the
                // visibility of ashaStreamButton; the local names follow the surrounding comments.
                viewModelIsTracking = viewModel.getAshaButtonVisible();
            } else {
                viewModelIsTracking = null;
            }
            // Uses slot 0, which onFieldChange routes to onLiveDataIsTracking. A null model passes
            // null, which drops an earlier observation.
            updateLiveDataRegistration(0, viewModelIsTracking);

            // read viewModel.isTracking.getValue()
            buttonVisibility = ViewDataBinding.safeUnbox(viewModelIsTracking != null ? viewModelIsTracking.getValue() : null);

            // Mask 6 is 2|4. These are plain getters, so a change inside the model shows only
            // after a new model or invalidateAll. For example, a mask of 1 (only the LiveData
            // fired) skips this block and leaves the checkbox and toggle group untouched.
            if ((dirtyFlags & 6) != 0 && viewModel != null) {
                checkedInterval = viewModel.getFeedbackInterval();
                analyticsChecked = viewModel.isTrackingEnabled();
            }
        } else {
            // Not read afterwards, because the trimmed mask is zero and the visibility write below
            // is skipped.
            buttonVisibility = false;
        }
        if ((dirtyFlags & 6) != 0) {
            // With no model, the checkbox is unchecked and DevOptionsBindings.checkedInterval
            // receives a null interval.
            this.analyticsDataView.setChecked(analyticsChecked);
            DevOptionsBindings.checkedInterval(this.intervalToggleGroup, checkedInterval);
        }
        // Only invalidateAll sets bit 4, so the five click listeners are attached once per full
        // rebind.
        if ((dirtyFlags & 4) != 0) {
            this.resetFeedbackTimeButton.setOnClickListener(mCallback1);
            this.clearDatabaseButton.setOnClickListener(mCallback4);
            this.exportTimberLogsButton.setOnClickListener(mCallback2);
            this.ashaStreamButton.setOnClickListener(mCallback5);
            this.requestResetButton.setOnClickListener(mCallback3);
        }
        if (dirtyFlagsTrimmed != 0) {
            // Uses the same gate as the read above, so visibility is written only when it was just
            // recomputed.
            ViewKt.setVisible(this.ashaStreamButton, buttonVisibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including one set from onLiveDataIsTracking, means a bind is still due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, discarding pending bits. The value 4 still matches
            // masks 4, 6 and 7, so every view is refreshed.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Slot 0 is the only registration; any other slot returns false and no rebind is
        // scheduled.
        switch (localFieldId) {
            case 0: {
                return onLiveDataIsTracking((MutableLiveData<Boolean>) object, fieldId);
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the view model variable is accepted; other ids return false.
        if (12 == variableId) {
            setViewModel((DevOptionsViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    private DevOptionsBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // One local field slot is reserved for the single LiveData. The cast order fixes which
        // array slot fills each view field of DevOptionsBinding.
        super(bindingComponent, root, 1,
                (com.dornevia.android.pa.ui.views.AppCenterAnalyticsDataView) bindings[7],
                (com.google.android.material.button.MaterialButton) bindings[1],
                (com.google.android.material.button.MaterialButton) bindings[4],
                (com.google.android.material.button.MaterialButton) bindings[15],
                (com.google.android.material.button.MaterialButton) bindings[16],
                (com.google.android.material.button.MaterialButton) bindings[2],
                (com.google.android.material.button.MaterialButton) bindings[5],
                (android.widget.RelativeLayout) bindings[9],
                (androidx.core.widget.NestedScrollView) bindings[0],
                (android.view.View) bindings[12],
                (com.dornevia.android.pa.ui.views.FixMeMockDataView) bindings[21],
                (android.widget.TextView) bindings[11],
                (android.widget.TextView) bindings[10],
                (com.google.android.material.button.MaterialButton) bindings[19],
                (com.google.android.material.button.MaterialButton) bindings[18],
                (androidx.appcompat.widget.AppCompatTextView) bindings[13],
                (com.google.android.material.button.MaterialButton) bindings[17],
                (com.google.android.material.button.MaterialButton) bindings[14],
                (com.google.android.material.button.MaterialButton) bindings[3],
                (android.widget.EditText) bindings[8],
                (com.google.android.material.button.MaterialButtonToggleGroup) bindings[6],
                (com.dornevia.android.pa.ui.feedback.wasithelpful.WasItHelpfulView) bindings[20]);
        // initialize components
        this.analyticsDataView.setTag(null);
        this.resetFeedbackTimeButton.setTag(null);
        this.clearDatabaseButton.setTag(null);
        this.exportTimberLogsButton.setTag(null);
        this.ashaStreamButton.setTag(null);
        this.scrollView.setTag(null);
        this.requestResetButton.setTag(null);
        this.intervalToggleGroup.setTag(null);
        // Associates this binding with the root view so the library can find it from that view.
        setRootTag(root);
        // listeners
        mCallback3 = new ClickListener(this, 3);
        mCallback4 = new ClickListener(this, 4);
        mCallback1 = new ClickListener(this, 1);
        mCallback5 = new ClickListener(this, 5);
        mCallback2 = new ClickListener(this, 2);
        // Queues the first full bind after the listeners exist, so bit 4 attaches them.
        invalidateAll();
    }

    // Marks the tracking state as dirty when its value changes.
    private boolean onLiveDataIsTracking(MutableLiveData<Boolean> data, int field) {
        // Only field id 0 sets bit 1 and asks for a rebind; other ids return false.
        if (field == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }



    @Override
    @SuppressWarnings("unchecked")
    public final void onClick(int sourceId, View callbackArg_0) {
        // Source ids map to actions as 1 resetFeedbackTime, 2 exportTimberLogs, 3 requestReset, 4
        // clearDatabase, 5 toggleAshaStream. Each click is ignored when no view model is set.
        switch (sourceId) {
            case 3: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                DevOptionsViewModel viewModel = this.viewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.requestReset();
                }
                break;
            }
            case 4: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                DevOptionsViewModel viewModel = this.viewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.clearDatabase();
                }
                break;
            }
            case 1: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                DevOptionsViewModel viewModel = this.viewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.resetFeedbackTime();
                }
                break;
            }
            case 5: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                DevOptionsViewModel viewModel = this.viewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.toggleAshaStream();
                }
                break;
            }
            case 2: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                DevOptionsViewModel viewModel = this.viewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.exportTimberLogs();
                }
                break;
            }
        }
    }
}
