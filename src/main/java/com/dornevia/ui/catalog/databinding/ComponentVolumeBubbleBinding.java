// Generated view binding for layout/component_volume_bubble.xml (hand-written in the form the binding compiler generates).
package com.dornevia.ui.catalog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dornevia.ui.catalog.R;

/**
 * Binds the root FrameLayout of component_volume_bubble to an icon view and a text view, both
 * required.
 */
public final class ComponentVolumeBubbleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView volumeIcon;

  @NonNull
  public final AppCompatTextView volumeText;

  /**
   * Private, so every instance comes from bind with both children present.
   */
  private ComponentVolumeBubbleBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView volumeIcon, @NonNull AppCompatTextView volumeText) {
    this.rootView = rootView;
    this.volumeIcon = volumeIcon;
    this.volumeText = volumeText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no container, so the XML root's layout_ attributes are not applied.
   */
  @NonNull
  public static ComponentVolumeBubbleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentVolumeBubbleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Returning the inflated root, not parent, is what bind needs; attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.component_volume_bubble, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentVolumeBubbleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups stop at the first absent id, with id still set to it; for example, a bubble without
    // volumeIcon fails at once and volumeText is never searched.
    missingId: {
      id = R.id.volumeIcon;
      AppCompatImageView volumeIcon = ViewBindings.findChildViewById(rootView, id);
      if (volumeIcon == null) {
        break missingId;
      }

      id = R.id.volumeText;
      AppCompatTextView volumeText = ViewBindings.findChildViewById(rootView, id);
      if (volumeText == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, after both children have
      // been found.
      return new ComponentVolumeBubbleBinding((FrameLayout) rootView, volumeIcon, volumeText);
    }
    // The resource name gives the message a readable view id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
