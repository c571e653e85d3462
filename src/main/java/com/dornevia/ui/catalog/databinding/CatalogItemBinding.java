// Generated view binding for layout/catalog_item.xml (hand-written in the form the binding compiler generates).
package com.dornevia.ui.catalog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.dornevia.ui.catalog.R;
import com.dornevia.ui.catalog.components.ListItem;

/**
 * Binds a layout whose root is a ListItem; listItem and getRoot() return the same object.
 */
public final class CatalogItemBinding implements ViewBinding {
  @NonNull
  private final ListItem rootView;

  @NonNull
  public final ListItem listItem;

  private CatalogItemBinding(@NonNull ListItem rootView, @NonNull ListItem listItem) {
    this.rootView = rootView;
    this.listItem = listItem;
  }

  @Override
  @NonNull
  public ListItem getRoot() {
    return rootView;
  }

  @NonNull
  public static CatalogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CatalogItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but false gives the root its layout params from parent without
    // attaching it; attachToParent true then requires a non-null parent.
    View root = inflater.inflate(R.layout.catalog_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CatalogItemBinding bind(@NonNull View rootView) {
    // The annotation does not stop Java callers from passing null, so this check fails early with
    // the parameter's name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // No child lookup is done; a root that is not a ListItem throws ClassCastException here.
    ListItem listItem = (ListItem) rootView;

    return new CatalogItemBinding((ListItem) rootView, listItem);
  }
}
