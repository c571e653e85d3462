// Generated view binding for layout/dialog.xml (hand-written in the form the binding compiler generates).
package com.dornevia.ui.catalog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dornevia.ui.catalog.R;
import com.dornevia.ui.catalog.components.utils.animation.LoadingIndicatorView;
import com.google.android.material.button.MaterialButton;

/**
 * Holds direct references to the dialog layout's views, found once by bind so callers read fields
 * instead of searching the view tree; the constructor is private, so instances come only from
 * inflate or bind.
 */
public final class DialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as the root: bind casts the root itself to fill this field instead of
   * searching for a child.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final AppCompatTextView dialogTitle;

  @NonNull
  public final AppCompatTextView dialogText;

  @NonNull
  public final LoadingIndicatorView dotAnimation;

  @NonNull
  public final MaterialButton secondaryButton;

  @NonNull
  public final MaterialButton mainButton;

  /**
   * Only stores views that bind has already found and null-checked.
   */
  private DialogBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout constraintLayout, @NonNull AppCompatTextView dialogTitle, @NonNull AppCompatTextView dialogText, @NonNull LoadingIndicatorView dotAnimation, @NonNull MaterialButton secondaryButton, @NonNull MaterialButton mainButton) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.dialogTitle = dialogTitle;
    this.dialogText = dialogText;
    this.dotAnimation = dotAnimation;
    this.secondaryButton = secondaryButton;
    this.mainButton = mainButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params for, so the root's
    // layout attributes give no params until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the inflater build layout params of parent's
    // type, and the add happens separately; attachToParent true needs a non-null parent, since
    // addView is called on it.
    View root = inflater.inflate(R.layout.dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id before searching, so breaking out of this block leaves id naming
    // the missing view; only the first missing view in this order is reported.
    missingId: {
      // A root that is not a ConstraintLayout throws ClassCastException here, before any child
      // lookup runs.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.dialogTitle;
      AppCompatTextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.dialogText;
      AppCompatTextView dialogText = ViewBindings.findChildViewById(rootView, id);
      if (dialogText == null) {
        break missingId;
      }

      id = R.id.dotAnimation;
      LoadingIndicatorView dotAnimation = ViewBindings.findChildViewById(rootView, id);
      if (dotAnimation == null) {
        break missingId;
      }

      id = R.id.secondaryButton;
      MaterialButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.mainButton;
      MaterialButton mainButton = ViewBindings.findChildViewById(rootView, id);
      if (mainButton == null) {
        break missingId;
      }

      return new DialogBinding((ConstraintLayout) rootView, constraintLayout, dialogTitle, dialogText, dotAnimation, secondaryButton, mainButton);
    }
    // getResourceName gives the package:type/name form, so the message names the view's id rather
    // than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
