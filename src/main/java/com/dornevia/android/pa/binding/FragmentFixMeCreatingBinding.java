package com.dornevia.android.pa.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dornevia.magnify.R;

/**
 * Binding for fragment_fix_me_creating: the wait while the FixMe recommendations are made (a progress
 * indicator and its text); it has no variables.
 */
public class FragmentFixMeCreatingBinding extends LayoutOnlyBinding {

    public FragmentFixMeCreatingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }

    @NonNull
    public static FragmentFixMeCreatingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<FragmentFixMeCreatingBinding>inflateInternal(inflater, R.layout.fragment_fix_me_creating, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
