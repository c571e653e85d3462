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
 * Binding for dialog_fixme_learn_more: what the FixMe recommendations are (the toolbar dialogToolbar and the button
 * exitDemoMode are looked up by id); it has no variables.
 * DataBinderMapperImpl does not name its layout, so it is built from the inflated view itself.
 */
public class DialogFixmeLearnMoreBinding extends LayoutOnlyBinding {

    public DialogFixmeLearnMoreBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }

    @NonNull
    public static DialogFixmeLearnMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return new DialogFixmeLearnMoreBinding(DataBindingUtil.getDefaultComponent(), inflater.inflate(R.layout.dialog_fixme_learn_more, root, attachToRoot));
    }
}
