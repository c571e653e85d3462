/*
 * Exposes the ViewSwitcher of fragment_ssl_base, looked up by id after the superclass constructor
 * runs, plus an inflate helper that builds a detached view.
 */
package com.dornevia.android.pa.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dornevia.magnify.R;

/** Binding for fragment_ssl_base: the switcher that shows the available or the not-available page. */
public class FragmentSslBaseBinding extends LayoutOnlyBinding {

    @NonNull
    public final ViewSwitcher viewSwitch;

    public FragmentSslBaseBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        // findViewById searches the root and all its descendants, so the switcher need not be a
        // direct child of the root.
        viewSwitch = root.findViewById(R.id.viewSwitch);
        root.setTag(null);
    }

    @NonNull
    public static FragmentSslBaseBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent and attachToRoot false, the returned root is detached and the caller adds
        // it to a container.
        return ViewDataBinding.<FragmentSslBaseBinding>inflateInternal(inflater, R.layout.fragment_ssl_base, null, false, DataBindingUtil.getDefaultComponent());
    }
}
