// Generated view binding for layout/list_item.xml (hand-written in the form the binding compiler generates).
package com.dornevia.ui.catalog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dornevia.ui.catalog.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binds a list row in which all eight child views are required: bind fails unless the inflated
 * layout contains each id, so a row layout that leaves out, say, the switch or the time label
 * cannot be bound with this class.
 */
public final class ListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView leadingIconButton;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView caption;

  @NonNull
  public final AppCompatTextView timePickerLabel;

  @NonNull
  public final AppCompatTextView trailingIconText;

  @NonNull
  public final AppCompatImageView trailingIcon;

  @NonNull
  public final MaterialButton trailingButton;

  @NonNull
  public final SwitchCompat trailingSwitchButton;

  /**
   * Receives the views that bind has already found; every field is final and non-null for the
   * binding's whole life.
   */
  private ListItemBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView leadingIconButton, @NonNull AppCompatTextView title, @NonNull AppCompatTextView caption, @NonNull AppCompatTextView timePickerLabel, @NonNull AppCompatTextView trailingIconText, @NonNull AppCompatImageView trailingIcon, @NonNull MaterialButton trailingButton, @NonNull SwitchCompat trailingSwitchButton) {
    this.rootView = rootView;
    this.leadingIconButton = leadingIconButton;
    this.title = title;
    this.caption = caption;
    this.timePickerLabel = timePickerLabel;
    this.trailingIconText = trailingIconText;
    this.trailingIcon = trailingIcon;
    this.trailingButton = trailingButton;
    this.trailingSwitchButton = trailingSwitchButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout attributes yield no layout params until the
    // row is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent; because the add comes after inflation, bind
    // always receives the row's own root, not the parent.
    View root = inflater.inflate(R.layout.list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in a fixed order and each writes its id first, so the break that ends this block
    // leaves id at the first view that was not found.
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

      id = R.id.caption;
      AppCompatTextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.timePickerLabel;
      AppCompatTextView timePickerLabel = ViewBindings.findChildViewById(rootView, id);
      if (timePickerLabel == null) {
        break missingId;
      }

      id = R.id.trailingIconText;
      AppCompatTextView trailingIconText = ViewBindings.findChildViewById(rootView, id);
      if (trailingIconText == null) {
        break missingId;
      }

      id = R.id.trailingIcon;
      AppCompatImageView trailingIcon = ViewBindings.findChildViewById(rootView, id);
      if (trailingIcon == null) {
        break missingId;
      }

      id = R.id.trailingButton;
      MaterialButton trailingButton = ViewBindings.findChildViewById(rootView, id);
      if (trailingButton == null) {
        break missingId;
      }

      id = R.id.trailingSwitchButton;
      // Checked last: its id reaches the error only when the seven views before it were all found.
      SwitchCompat trailingSwitchButton = ViewBindings.findChildViewById(rootView, id);
      if (trailingSwitchButton == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every child is found, so a root of another
      // class surfaces as ClassCastException, not as a missing view.
      return new ListItemBinding((LinearLayout) rootView, leadingIconButton, title, caption, timePickerLabel, trailingIconText, trailingIcon, trailingButton, trailingSwitchButton);
    }
    // For example, with the caption absent the block stops at R.id.caption and the message ends
    // with its name in package:id/caption form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
