/*
 * Holds the developer options screen's views as public final fields, plus a nullable view model,
 * as the abstract base for the class that binds them. The constructor stores the views it is given
 * and passes localFieldCount to ViewDataBinding. Finding the views is left to the subclass, and so
 * is applying the view model through the abstract setViewModel. getViewModel returns whatever the
 * subclass has written to the protected viewModel field, and that field stays null until then.
 * inflate returns the concrete binding that the data binding mapper creates for
 * fragment_dev_options, typed as this base.
 */
package com.dornevia.android.pa.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dornevia.android.pa.ui.devoptions.DevOptionsViewModel;
import com.dornevia.android.pa.ui.feedback.wasithelpful.WasItHelpfulView;
import com.dornevia.android.pa.ui.views.AppCenterAnalyticsDataView;
import com.dornevia.android.pa.ui.views.FixMeMockDataView;
import com.dornevia.magnify.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

/**
 * Binding base for fragment_dev_options (the views and the view model variable); the binding
 * compiler's Impl, DevOptionsBindingImpl, binds them.
 */
public abstract class DevOptionsBinding extends ViewDataBinding {

    @NonNull public final AppCenterAnalyticsDataView analyticsDataView;
    @NonNull public final MaterialButton resetFeedbackTimeButton;
    @NonNull public final MaterialButton clearDatabaseButton;
    @NonNull public final MaterialButton exportLogcatButton;
    @NonNull public final MaterialButton exportPreferencesButton;
    @NonNull public final MaterialButton exportTimberLogsButton;
    @NonNull public final MaterialButton ashaStreamButton;
    @NonNull public final RelativeLayout devOptionsContainer;
    @NonNull public final NestedScrollView scrollView;
    @NonNull public final View dividerFirmwareUpdaterLogs;
    @NonNull public final FixMeMockDataView mockDataView;
    @NonNull public final TextView ipAddressChangeBtn;
    @NonNull public final TextView ipAddressText;
    @NonNull public final MaterialButton noInterval;
    @NonNull public final MaterialButton oneDayInterval;
    @NonNull public final AppCompatTextView previewFeedback;
    @NonNull public final MaterialButton regularInterval;
    @NonNull public final MaterialButton saveTimeButton;
    @NonNull public final MaterialButton requestResetButton;
    @NonNull public final EditText time;
    @NonNull public final MaterialButtonToggleGroup intervalToggleGroup;
    @NonNull public final WasItHelpfulView analyticsToastView;

    /**
     * Protected so the subclass's setViewModel can store into it; nothing here ever assigns it.
     */
    @Nullable
    protected DevOptionsViewModel viewModel;

    /**
     * localFieldCount is the number of observable fields the subclass watches, which
     * ViewDataBinding uses to size its table of field listeners. The views arrive already found
     * and cast by the subclass.
     */
    protected DevOptionsBinding(Object bindingComponent, View root, int localFieldCount,
            AppCenterAnalyticsDataView analyticsDataView, MaterialButton resetFeedbackTimeButton,
            MaterialButton clearDatabaseButton, MaterialButton exportLogcatButton,
            MaterialButton exportPreferencesButton, MaterialButton exportTimberLogsButton,
            MaterialButton ashaStreamButton, RelativeLayout devOptionsContainer, NestedScrollView scrollView,
            View dividerFirmwareUpdaterLogs, FixMeMockDataView mockDataView, TextView ipAddressChangeBtn,
            TextView ipAddressText, MaterialButton noInterval, MaterialButton oneDayInterval,
            AppCompatTextView previewFeedback, MaterialButton regularInterval, MaterialButton saveTimeButton,
            MaterialButton requestResetButton, EditText time, MaterialButtonToggleGroup intervalToggleGroup,
            WasItHelpfulView analyticsToastView) {
        // The superclass constructor must run first; every field below is final and is assigned
        // exactly once after it.
        super(bindingComponent, root, localFieldCount);
        this.analyticsDataView = analyticsDataView;
        this.resetFeedbackTimeButton = resetFeedbackTimeButton;
        this.clearDatabaseButton = clearDatabaseButton;
        this.exportLogcatButton = exportLogcatButton;
        this.exportPreferencesButton = exportPreferencesButton;
        this.exportTimberLogsButton = exportTimberLogsButton;
        this.ashaStreamButton = ashaStreamButton;
        this.devOptionsContainer = devOptionsContainer;
        this.scrollView = scrollView;
        this.dividerFirmwareUpdaterLogs = dividerFirmwareUpdaterLogs;
        this.mockDataView = mockDataView;
        this.ipAddressChangeBtn = ipAddressChangeBtn;
        this.ipAddressText = ipAddressText;
        this.noInterval = noInterval;
        this.oneDayInterval = oneDayInterval;
        this.previewFeedback = previewFeedback;
        this.regularInterval = regularInterval;
        this.saveTimeButton = saveTimeButton;
        this.requestResetButton = requestResetButton;
        this.time = time;
        this.intervalToggleGroup = intervalToggleGroup;
        this.analyticsToastView = analyticsToastView;
    }

    /**
     * Abstract, so how the model is stored and when a rebind is requested are the subclass's
     * choice.
     */
    public abstract void setViewModel(@Nullable DevOptionsViewModel viewModel);

    @Nullable
    public DevOptionsViewModel getViewModel() {
        // Returns null until setViewModel has stored a model.
        return viewModel;
    }

    /**
     * Declared as the abstract type; the object returned is whichever subclass the data binding
     * mapper creates for R.layout.fragment_dev_options, and attachToRoot false leaves root only
     * supplying layout params.
     */
    @NonNull
    public static DevOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<DevOptionsBinding>inflateInternal(inflater, R.layout.fragment_dev_options, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
