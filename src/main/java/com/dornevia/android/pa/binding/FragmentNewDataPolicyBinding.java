/*
 * Reuses ConsentPageBinding for the data policy page, passing it the ids R.id.privacyPolicy and
 * R.id.letsGo. inflate builds the layout detached, with the default component.
 */
package com.dornevia.android.pa.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dornevia.magnify.R;

/** Binding for fragment_new_data_policy: a consent page; its buttons go to the shared ConsentViewModel. */
public class FragmentNewDataPolicyBinding extends ConsentPageBinding {

    public FragmentNewDataPolicyBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, R.id.privacyPolicy, R.id.letsGo);
    }

    @NonNull
    public static FragmentNewDataPolicyBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the caller must attach the returned root
        // itself.
        return ViewDataBinding.<FragmentNewDataPolicyBinding>inflateInternal(inflater, R.layout.fragment_new_data_policy, null, false, DataBindingUtil.getDefaultComponent());
    }
}
