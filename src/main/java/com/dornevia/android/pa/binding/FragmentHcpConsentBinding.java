/*
 * Builds the fragment_hcp_consent page on ConsentPageBinding, handing it that layout's accept and
 * decline button ids; inflate returns the page without a parent.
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

/** Binding for fragment_hcp_consent: a consent page; its buttons go to the shared ConsentViewModel. */
public class FragmentHcpConsentBinding extends ConsentPageBinding {

    public FragmentHcpConsentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The accept id goes first and the decline id second; exchanging them would swap which id
        // the superclass receives in each position.
        super(bindingComponent, root, R.id.acceptHcpConsent, R.id.declineHcpConsent);
    }

    @NonNull
    public static FragmentHcpConsentBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.<FragmentHcpConsentBinding>inflateInternal(inflater, R.layout.fragment_hcp_consent, null, false, DataBindingUtil.getDefaultComponent());
    }
}
