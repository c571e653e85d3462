/*
 * Wraps an included layout's root with no fields, no view lookup and no bound values; everything
 * else comes from LayoutOnlyBinding.
 */
package com.dornevia.android.pa.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Binding for include_fix_me_recommendations_no_result, which binds nothing (see LayoutOnlyBinding). */
public class IncludeFixMeRecommendationsNoResultBinding extends LayoutOnlyBinding {

    public IncludeFixMeRecommendationsNoResultBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // No mapBindings call, so no view tags are read or cleared here.
        super(bindingComponent, root);
    }
}
