// Generated view binding for layout/card_view.xml (hand-written in the form the binding compiler generates).
package com.dornevia.ui.catalog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.dornevia.ui.catalog.R;
import com.dornevia.ui.catalog.components.utils.animation.LoadingIndicatorView;

/**
 * Holds the root LinearLayout of the card_view layout and eight of its descendants, each found
 * once in bind, so callers reach them through fields rather than repeated lookups.
 */
public final class CardViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both leading views are required; bind fails unless the layout contains both the icon id and
   * the radio button id.
   */
  @NonNull
  public final AppCompatImageView leadingIconButton;

  @NonNull
  public final AppCompatRadioButton leadingRadioButton;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView caption;

  @NonNull
  public final AppCompatImageView trailingIcon;

  @NonNull
  public final AppCompatImageView trailingImage;

  @NonNull
  public final LottieAnimationView trailingLottieView;

  /**
   * Declared as LoadingIndicatorView, so the view under this id must be that class, or bind fails
   * with a ClassCastException when assigning it.
   */
  @NonNull
  public final LoadingIndicatorView cardAnimationView;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; no field is ever
   * null.
   */
  private CardViewBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView leadingIconButton, @NonNull AppCompatRadioButton leadingRadioButton, @NonNull AppCompatTextView title, @NonNull AppCompatTextView caption, @NonNull AppCompatImageView trailingIcon, @NonNull AppCompatImageView trailingImage, @NonNull LottieAnimationView trailingLottieView, @NonNull LoadingIndicatorView cardAnimationView) {
    this.rootView = rootView;
    this.leadingIconButton = leadingIconButton;
    this.leadingRadioButton = leadingRadioButton;
    this.title = title;
    this.caption = caption;
    this.trailingIcon = trailingIcon;
    this.trailingImage = trailingImage;
    this.trailingLottieView = trailingLottieView;
    this.cardAnimationView = cardAnimationView;
  }

  /**
   * Returns the same view that was passed to bind, which is the view the caller inflated.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build the root's layout params from, so the
    // XML root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root, which bind needs, while a non-null
    // parent still supplies its layout params; the view is attached afterwards only when
    // attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup searches all of rootView's descendants. The first failure breaks out of this
    // block with id still holding that view's id, so a card without trailingImage stops after
    // trailingIcon and reports trailingImage.
    missingId: {
      id = R.id.leadingIconButton;
      AppCompatImageView leadingIconButton = ViewBindings.findChildViewById(rootView, id);
      if (leadingIconButton == null) {
        break missingId;
      }

      id = R.id.leadingRadioButton;
      AppCompatRadioButton leadingRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (leadingRadioButton == null) {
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

      id = R.id.trailingIcon;
      AppCompatImageView trailingIcon = ViewBindings.findChildViewById(rootView, id);
      if (trailingIcon == null) {
        break missingId;
      }

      id = R.id.trailingImage;
      AppCompatImageView trailingImage = ViewBindings.findChildViewById(rootView, id);
      if (trailingImage == null) {
        break missingId;
      }

      id = R.id.trailingLottieView;
      LottieAnimationView trailingLottieView = ViewBindings.findChildViewById(rootView, id);
      if (trailingLottieView == null) {
        break missingId;
      }

      id = R.id.cardAnimationView;
      LoadingIndicatorView cardAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (cardAnimationView == null) {
        break missingId;
      }

      // The root cast comes last, so a missing child is reported before a root of the wrong type.
      return new CardViewBinding((LinearLayout) rootView, leadingIconButton, leadingRadioButton, title, caption, trailingIcon, trailingImage, trailingLottieView, cardAnimationView);
    }
    // getResourceName turns the numeric id into a readable package:id/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
