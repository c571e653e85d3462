/*
 * Binds the share-data page by handing the superclass the accept, decline and not-now button ids;
 * inflate builds a detached view through the default binding component.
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

/** Binding for fragment_share_data: a consent page; its buttons go to the shared ConsentViewModel. */
public class FragmentShareDataBinding extends ConsentPageBinding {

    public FragmentShareDataBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, R.id.acceptShareData, R.id.declineShareData, R.id.notNow);
    }

    @NonNull
    public static FragmentShareDataBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing no parent means the root's layout params are not resolved against a container;
        // the caller attaches the view.
        return ViewDataBinding.<FragmentShareDataBinding>inflateInternal(inflater, R.layout.fragment_share_data, null, false, DataBindingUtil.getDefaultComponent());
    }
}
