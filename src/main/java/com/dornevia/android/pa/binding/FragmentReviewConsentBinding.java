/*
 * Binds the review-consent page by handing the superclass its single button id, R.id.gotIt;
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

/** Binding for fragment_review_consent: a consent page; its buttons go to the shared ConsentViewModel. */
public class FragmentReviewConsentBinding extends ConsentPageBinding {

    public FragmentReviewConsentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, R.id.gotIt);
    }

    @NonNull
    public static FragmentReviewConsentBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the caller must add the returned root to its
        // container itself.
        return ViewDataBinding.<FragmentReviewConsentBinding>inflateInternal(inflater, R.layout.fragment_review_consent, null, false, DataBindingUtil.getDefaultComponent());
    }
}
