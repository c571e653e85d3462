// Generated view binding for layout/component_alert_box_icon.xml (hand-written in the form the binding compiler generates).
package com.dornevia.ui.catalog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dornevia.ui.catalog.R;

/**
 * Binds the root LinearLayout of component_alert_box_icon to its icon and title, both required and
 * found once in bind.
 */
public final class ComponentAlertBoxIconBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView leadingIconButton;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Only bind calls this, after both lookups have succeeded.
   */
  private ComponentAlertBoxIconBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView leadingIconButton, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.leadingIconButton = leadingIconButton;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no container, so the XML root's layout_ attributes are not applied.
   */
  @NonNull
  public static ComponentAlertBoxIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentAlertBoxIconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root rather than parent because attaching is done separately;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.component_alert_box_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentAlertBoxIconBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A lookup failure breaks out with id set to the failing view; if the icon is missing, the
    // title is never searched and the icon's id is reported.
    missingId: {
      id = R.id.leadingIconButton;
      AppCompatImageView leadingIconButton = ViewBindings.findChildViewById(rootView, id);
      if (leadingIconButton == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only after both children are found, so a wrong root type fails here with
      // ClassCastException.
      return new ComponentAlertBoxIconBinding((LinearLayout) rootView, leadingIconButton, title);
    }
    // The resource name makes the message name the view instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
