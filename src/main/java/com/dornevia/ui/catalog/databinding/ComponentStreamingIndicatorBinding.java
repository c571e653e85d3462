// Generated view binding for layout/component_streaming_indicator.xml (hand-written in the form the binding compiler generates).
package com.dornevia.ui.catalog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dornevia.ui.catalog.R;

/**
 * Binds the root LinearLayout of component_streaming_indicator to a colour view and a text view,
 * found once in bind.
 */
public final class ComponentStreamingIndicatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so any view class under this id binds; only its presence is checked.
   */
  @NonNull
  public final View streamingIndicatorColor;

  @NonNull
  public final AppCompatTextView streamingIndicatorText;

  /**
   * Only bind calls this, after both views have been found.
   */
  private ComponentStreamingIndicatorBinding(@NonNull LinearLayout rootView, @NonNull View streamingIndicatorColor, @NonNull AppCompatTextView streamingIndicatorText) {
    this.rootView = rootView;
    this.streamingIndicatorColor = streamingIndicatorColor;
    this.streamingIndicatorText = streamingIndicatorText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentStreamingIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentStreamingIndicatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses parent for layout params but never attaches here; when attachToParent is
    // true, the root is added to parent, which must then be non-null.
    View root = inflater.inflate(R.layout.component_streaming_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentStreamingIndicatorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Each lookup searches every descendant of rootView, not just its direct children.
      id = R.id.streamingIndicatorColor;
      View streamingIndicatorColor = ViewBindings.findChildViewById(rootView, id);
      if (streamingIndicatorColor == null) {
        break missingId;
      }

      // Reached only if the colour view was found; a missing text view leaves id at
      // streamingIndicatorText for the message.
      id = R.id.streamingIndicatorText;
      AppCompatTextView streamingIndicatorText = ViewBindings.findChildViewById(rootView, id);
      if (streamingIndicatorText == null) {
        break missingId;
      }

      // The LinearLayout cast comes after the lookups, so a missing child is reported ahead of a
      // wrong root type.
      return new ComponentStreamingIndicatorBinding((LinearLayout) rootView, streamingIndicatorColor, streamingIndicatorText);
    }
    // Maps the id to its resource name so the exception identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
