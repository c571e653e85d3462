// Generated view binding for layout/dialog_analytics_preview.xml (hand-written in the form the binding compiler generates).
package com.dornevia.android.pa.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dornevia.magnify.R;

/** The analytics log preview sheet: the log text and its send and dismiss buttons. */
public final class DialogAnalyticsPreviewBinding implements ViewBinding {
  /**
   * Root of the inflated sheet, kept private and exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView previewJsonTextView;

  @NonNull
  public final Button sendButton;

  @NonNull
  public final Button dismissButton;

  /**
   * Private, so instances come only from bind, after all three child views have been found.
   */
  private DialogAnalyticsPreviewBinding(@NonNull LinearLayout rootView, @NonNull TextView previewJsonTextView,
      @NonNull Button sendButton, @NonNull Button dismissButton) {
    this.rootView = rootView;
    this.previewJsonTextView = previewJsonTextView;
    this.sendButton = sendButton;
    this.dismissButton = dismissButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAnalyticsPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the sheet's root layout attributes have no parent to be resolved
    // against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAnalyticsPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and adds the view afterwards. The parent still supplies
    // layout parameters, and inflate returns the sheet itself rather than the parent; bind then
    // looks up the children.
    View root = inflater.inflate(R.layout.dialog_analytics_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAnalyticsPreviewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its resource id in id before searching, so a break leaves id naming the
    // first missing view. The views are checked in this order: text, send button, dismiss button.
    missingId: {
      id = R.id.previewJsonTextView;
      TextView previewJsonTextView = ViewBindings.findChildViewById(rootView, id);
      if (previewJsonTextView == null) {
        break missingId;
      }

      id = R.id.sendButton;
      Button sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.dismissButton;
      Button dismissButton = ViewBindings.findChildViewById(rootView, id);
      if (dismissButton == null) {
        break missingId;
      }

      // The cast requires the given root to be a LinearLayout; any other type throws
      // ClassCastException.
      return new DialogAnalyticsPreviewBinding((LinearLayout) rootView, previewJsonTextView, sendButton, dismissButton);
    }
    // getResourceName turns the id into its full resource name for the message, for example one
    // ending in "id/sendButton" when only that button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
