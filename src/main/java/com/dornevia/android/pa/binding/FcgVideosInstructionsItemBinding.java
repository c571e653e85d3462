// Generated view binding for layout/fcg_videos_instructions_item.xml (hand-written in the form the binding compiler generates).
package com.dornevia.android.pa.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.dornevia.ui.catalog.components.CardView;
import com.dornevia.magnify.R;

/**
 * One card of the videos and instructions list.
 */
public final class FcgVideosInstructionsItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Points at the same object as rootView, because the layout's root is itself the card.
   */
  @NonNull
  public final CardView cardView;

  private FcgVideosInstructionsItemBinding(@NonNull CardView rootView, @NonNull CardView cardView) {
    this.rootView = rootView;
    this.cardView = cardView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FcgVideosInstructionsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FcgVideosInstructionsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and adds the view afterwards, so inflate returns the card
    // rather than the parent while the parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.fcg_videos_instructions_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FcgVideosInstructionsItemBinding bind(@NonNull View rootView) {
    // A null root fails here with the message "rootView" instead of failing at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // No child lookup is needed; the root itself must be a CardView, or this cast throws
    // ClassCastException.
    CardView cardView = (CardView) rootView;

    return new FcgVideosInstructionsItemBinding((CardView) rootView, cardView);
  }
}
