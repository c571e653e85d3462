/*
 * Declares the binding for the component list item layout. It holds the icon, label and trailing
 * icon views and a bindable FcgViewListItem model, which a subclass must apply in setModel. The
 * static inflate methods create the layout and return the binding attached to it.
 */
package com.dornevia.android.pa.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dornevia.android.pa.layoutengine.models.FcgItem;
import com.dornevia.magnify.R;

public abstract class ComponentListItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView label;

  @NonNull
  public final AppCompatImageView trailingIcon;

  @Bindable
  protected FcgItem.FcgViewListItem model;

  /**
   * _localFieldCount is the number of observable slots the subclass registers. The views arrive
   * already located in the inflated tree.
   */
  protected ComponentListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView icon, AppCompatTextView label, AppCompatImageView trailingIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.label = label;
    this.trailingIcon = trailingIcon;
  }

  public abstract void setModel(@Nullable FcgItem.FcgViewListItem model);

  @NonNull
  public static ComponentListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the deprecated overload with the app-wide default DataBindingComponent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ComponentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToParent false, so the caller must attach the returned
    // root view itself.
    return ViewDataBinding.<ComponentListItemBinding>inflateInternal(inflater, R.layout.component_list_item, null, false, component);
  }
}
