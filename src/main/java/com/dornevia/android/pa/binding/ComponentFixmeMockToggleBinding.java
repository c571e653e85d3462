// Generated data binding for layout/component_fixme_mock_toggle.xml (hand-written in the form the binding compiler generates).
package com.dornevia.android.pa.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.dornevia.android.pa.ui.views.NumberPicker;
import com.dornevia.magnify.R;

/**
 * The FixMe mock-data toggle and the pickers of its page range.
 * The layout is added to the view that inflates it, so the binding is built from the views added
 * (DataBinderMapperImpl); it has no variables.
 */
public class ComponentFixmeMockToggleBinding extends LayoutOnlyBinding {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.enableLoggingAnalytics, 1);
        sViewsWithIds.put(R.id.settingsGroup, 2);
        sViewsWithIds.put(R.id.minimumPicker, 3);
        sViewsWithIds.put(R.id.maximumPicker, 4);
    }

    @NonNull
    public final SwitchCompat enableLoggingAnalytics;

    @NonNull
    public final LinearLayout settingsGroup;

    @NonNull
    public final NumberPicker minimumPicker;

    @NonNull
    public final NumberPicker maximumPicker;

    public ComponentFixmeMockToggleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private ComponentFixmeMockToggleBinding(DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        super(bindingComponent, root[0]);
        this.enableLoggingAnalytics = (SwitchCompat) bindings[1];
        this.settingsGroup = (LinearLayout) bindings[2];
        this.minimumPicker = (NumberPicker) bindings[3];
        this.maximumPicker = (NumberPicker) bindings[4];
        setRootTag(root);
    }

    @NonNull
    public static ComponentFixmeMockToggleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return ViewDataBinding.<ComponentFixmeMockToggleBinding>inflateInternal(inflater, R.layout.component_fixme_mock_toggle, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
}
