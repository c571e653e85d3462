// Generated view binding for layout/component_connection_status.xml (hand-written in the form the binding compiler generates).
package com.dornevia.ui.catalog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dornevia.ui.catalog.R;
import com.dornevia.ui.catalog.components.ListItem;

/**
 * Binds the root LinearLayout of component_connection_status to two ListItem children, leftHaItem
 * and rightHaItem.
 */
public final class ComponentConnectionStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both fields share a type, so bind tells them apart only by id; swapping the ids in the layout
   * swaps which view each field holds.
   */
  @NonNull
  public final ListItem leftHaItem;

  @NonNull
  public final ListItem rightHaItem;

  /**
   * Private; bind is the only way to build one.
   */
  private ComponentConnectionStatusBinding(@NonNull LinearLayout rootView, @NonNull ListItem leftHaItem, @NonNull ListItem rightHaItem) {
    this.rootView = rootView;
    this.leftHaItem = leftHaItem;
    this.rightHaItem = rightHaItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentConnectionStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentConnectionStatusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout's root rather than parent; parent supplies layout params and must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.component_connection_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentConnectionStatusBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The left item is checked first, so when both items are absent the error names leftHaItem's
      // id.
      id = R.id.leftHaItem;
      ListItem leftHaItem = ViewBindings.findChildViewById(rootView, id);
      if (leftHaItem == null) {
        break missingId;
      }

      id = R.id.rightHaItem;
      ListItem rightHaItem = ViewBindings.findChildViewById(rootView, id);
      if (rightHaItem == null) {
        break missingId;
      }

      // The root cast follows the lookups, so a non-LinearLayout root fails only after both items
      // are found.
      return new ComponentConnectionStatusBinding((LinearLayout) rootView, leftHaItem, rightHaItem);
    }
    // The resource name replaces the raw integer id in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
