// Generated view binding for layout/layout_article_was_it_helpful.xml (hand-written in the form the binding compiler generates).
package com.dornevia.android.pa.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatTextView;
import com.google.android.material.button.MaterialButton;
import com.dornevia.magnify.R;

/**
 * The "was it helpful" question with its yes and no buttons.
 */
public final class LayoutArticleWasItHelpfulBinding implements ViewBinding {
  /**
   * The root of the inflated layout. bind casts the given view to this type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView textView;

  @NonNull
  public final MaterialButton yesButton;

  @NonNull
  public final MaterialButton noButton;

  /**
   * Private: instances come only from bind, after every view has been found.
   */
  private LayoutArticleWasItHelpfulBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView textView, @NonNull MaterialButton yesButton, @NonNull MaterialButton noButton) {
    this.rootView = rootView;
    this.textView = textView;
    this.yesButton = yesButton;
    this.noButton = noButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutArticleWasItHelpfulBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutArticleWasItHelpfulBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the root is added below only when asked. A null parent with
    // attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_article_was_it_helpful, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutArticleWasItHelpfulBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup first stores its id, so after a break that id names the missing view. All
    // failures share the one throw below.
    missingId: {
      id = R.id.textView;
      // findChildViewById searches the root's descendants for the id and returns null when none is
      // found.
      AppCompatTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.yesButton;
      // Same pattern as above: a missing yesButton stops here with its id kept.
      MaterialButton yesButton = ViewBindings.findChildViewById(rootView, id);
      if (yesButton == null) {
        break missingId;
      }

      id = R.id.noButton;
      MaterialButton noButton = ViewBindings.findChildViewById(rootView, id);
      if (noButton == null) {
        break missingId;
      }

      // Reached only when all three views were found. A root that is not a LinearLayout fails the
      // cast with ClassCastException.
      return new LayoutArticleWasItHelpfulBinding((LinearLayout) rootView, textView, yesButton, noButton);
    }
    // getResourceName gives the id in package:type/entry form for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
