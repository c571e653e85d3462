// Generated data binding for layout/component_number_picker.xml (hand-written in the form the binding compiler generates).
package com.dornevia.android.pa.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.dornevia.magnify.R;

/**
 * The number picker: its title, the number and the buttons that step it.
 * The layout is added to the view that inflates it, so the binding is built from the views added
 * (DataBinderMapperImpl); it has no variables.
 */
public class ComponentNumberPickerBinding extends LayoutOnlyBinding {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.decrementButton, 2);
        sViewsWithIds.put(R.id.number, 3);
        sViewsWithIds.put(R.id.incrementButton, 4);
    }

    @NonNull
    public final TextView title;

    @NonNull
    public final Button decrementButton;

    @NonNull
    public final TextView number;

    @NonNull
    public final Button incrementButton;

    public ComponentNumberPickerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private ComponentNumberPickerBinding(DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        super(bindingComponent, root[0]);
        this.title = (TextView) bindings[1];
        this.decrementButton = (Button) bindings[2];
        this.number = (TextView) bindings[3];
        this.incrementButton = (Button) bindings[4];
        setRootTag(root);
    }

    @NonNull
    public static ComponentNumberPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return ViewDataBinding.<ComponentNumberPickerBinding>inflateInternal(inflater, R.layout.component_number_picker, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
}
