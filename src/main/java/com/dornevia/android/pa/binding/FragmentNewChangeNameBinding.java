/*
 * Holds the name screen's root, its EditText and its button on top of LayoutOnlyBinding, and
 * writes no values to them.
 */
package com.dornevia.android.pa.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.dornevia.magnify.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for fragment_new_change_name: the program name field and the button on to the icon; it
 * has no variables.
 */
public class FragmentNewChangeNameBinding extends LayoutOnlyBinding {

    @NonNull
    private final LinearLayout mboundView0;

    @NonNull
    public final EditText programName;

    @NonNull
    public final MaterialButton next;

    public FragmentNewChangeNameBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The id map comes from SaveProgramBindingIds.NAME. It must place programName in slot 1
        // and next in slot 2 of the three-entry array, or the casts below fail.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, SaveProgramBindingIds.NAME));
    }

    private FragmentNewChangeNameBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.programName = (EditText) bindings[1];
        // Nothing here reads or writes these two views; they keep whatever state the caller gives
        // them.
        this.next = (MaterialButton) bindings[2];
    }

    @NonNull
    public static FragmentNewChangeNameBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent, using the default component.
        return ViewDataBinding.<FragmentNewChangeNameBinding>inflateInternal(inflater, R.layout.fragment_new_change_name, null, false, DataBindingUtil.getDefaultComponent());
    }
}
