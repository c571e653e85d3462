// Generated view binding for layout/control_help_overlay_item.xml (hand-written in the form the binding compiler generates).
package com.dornevia.ui.catalog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dornevia.ui.catalog.R;

/**
 * Binds the root FrameLayout of control_help_overlay_item to an arrow image, a LinearLayout
 * content holder and two text views, all required.
 */
public final class ControlHelpOverlayItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView helpArrow;

  /**
   * Bound as a LinearLayout, so the view under this id must be a LinearLayout, or bind fails with
   * ClassCastException on assignment.
   */
  @NonNull
  public final LinearLayout helpContentHolder;

  @NonNull
  public final AppCompatTextView helpTitle;

  @NonNull
  public final AppCompatTextView helpDescription;

  /**
   * Only bind calls this, once all four children have been found.
   */
  private ControlHelpOverlayItemBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView helpArrow, @NonNull LinearLayout helpContentHolder, @NonNull AppCompatTextView helpTitle, @NonNull AppCompatTextView helpDescription) {
    this.rootView = rootView;
    this.helpArrow = helpArrow;
    this.helpContentHolder = helpContentHolder;
    this.helpTitle = helpTitle;
    this.helpDescription = helpDescription;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlHelpOverlayItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the XML root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControlHelpOverlayItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the call returns this layout's root, which bind needs; parent only supplies
    // layout params and must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.control_help_overlay_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControlHelpOverlayItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each search covers all descendants of rootView, so the text views are found wherever they
    // sit in the tree.
    missingId: {
      id = R.id.helpArrow;
      AppCompatImageView helpArrow = ViewBindings.findChildViewById(rootView, id);
      if (helpArrow == null) {
        break missingId;
      }

      // Lookups proceed in field order and stop at the first absent id; if helpContentHolder is
      // missing, helpTitle and helpDescription are never searched and the message names
      // helpContentHolder.
      id = R.id.helpContentHolder;
      LinearLayout helpContentHolder = ViewBindings.findChildViewById(rootView, id);
      if (helpContentHolder == null) {
        break missingId;
      }

      id = R.id.helpTitle;
      AppCompatTextView helpTitle = ViewBindings.findChildViewById(rootView, id);
      if (helpTitle == null) {
        break missingId;
      }

      id = R.id.helpDescription;
      AppCompatTextView helpDescription = ViewBindings.findChildViewById(rootView, id);
      if (helpDescription == null) {
        break missingId;
      }

      // The root cast comes after all lookups, so a missing child is reported before a wrong root
      // type.
      return new ControlHelpOverlayItemBinding((FrameLayout) rootView, helpArrow, helpContentHolder, helpTitle, helpDescription);
    }
    // Turns the failed id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
