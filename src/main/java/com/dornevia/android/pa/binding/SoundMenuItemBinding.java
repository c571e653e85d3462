/*
 * Declares the binding for one sound menu item layout, exposing its single text view and inflating
 * the layout through the data binding library.
 */
package com.dornevia.android.pa.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dornevia.magnify.R;

public abstract class SoundMenuItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView soundMenuItem;

  protected SoundMenuItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView soundMenuItem) {
    super(_bindingComponent, _root, _localFieldCount);
    // Stored as given, so callers set the item's text directly on this field.
    this.soundMenuItem = soundMenuItem;
  }

  @NonNull
  public static SoundMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the default DataBindingComponent so callers need not supply one.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SoundMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The parent provides layout params; when attachToParent is false, the caller is responsible
    // for adding the returned root to it.
    return ViewDataBinding.<SoundMenuItemBinding>inflateInternal(inflater, R.layout.sound_menu_item, parent, attachToParent, component);
  }
}
