/*
 * Declares the binding for the feedback item layout, exposing its single MaterialCheckBox and
 * inflating the layout through the data binding library.
 */
package com.dornevia.android.pa.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.dornevia.magnify.R;

public abstract class FeedbackItemBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCheckBox checkBox;

  protected FeedbackItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCheckBox checkBox) {
    super(_bindingComponent, _root, _localFieldCount);
    // Stored as given, so callers reach the checkbox without a view lookup.
    this.checkBox = checkBox;
  }

  @NonNull
  public static FeedbackItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the default DataBindingComponent so callers need not supply one.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FeedbackItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // parent supplies layout params even when attachToParent is false, in which case the caller
    // adds the root view later.
    return ViewDataBinding.<FeedbackItemBinding>inflateInternal(inflater, R.layout.feedback_item, parent, attachToParent, component);
  }
}
