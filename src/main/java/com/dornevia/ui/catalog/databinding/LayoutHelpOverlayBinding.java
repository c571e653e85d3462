// Generated view binding for layout/layout_help_overlay.xml (hand-written in the form the binding compiler generates).
package com.dornevia.ui.catalog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.dornevia.ui.catalog.R;
import com.dornevia.ui.catalog.components.WormPageIndicator;

/**
 * Typed references to the help overlay's pager, indicator container, previous and next image views
 * and page indicator, all under a FrameLayout root that getRoot returns.
 */
public final class LayoutHelpOverlayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewPager2 helpViewPager;

  /**
   * bind finds this and the other views by id anywhere under the root, so regrouping them inside
   * the layout needs no change here as long as their ids and classes stay the same.
   */
  @NonNull
  public final LinearLayout indicatorParent;

  @NonNull
  public final AppCompatImageView previousItem;

  @NonNull
  public final WormPageIndicator wormDotsIndicator;

  @NonNull
  public final AppCompatImageView nextItem;

  private LayoutHelpOverlayBinding(@NonNull FrameLayout rootView, @NonNull ViewPager2 helpViewPager, @NonNull LinearLayout indicatorParent, @NonNull AppCompatImageView previousItem, @NonNull WormPageIndicator wormDotsIndicator, @NonNull AppCompatImageView nextItem) {
    this.rootView = rootView;
    this.helpViewPager = helpViewPager;
    this.indicatorParent = indicatorParent;
    this.previousItem = previousItem;
    this.wormDotsIndicator = wormDotsIndicator;
    this.nextItem = nextItem;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHelpOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHelpOverlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets layout params for parent's type but is attached only when asked;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_help_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHelpOverlayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each lookup, so a break leaves it holding the id of the missing view for
    // the message below.
    missingId: {
      id = R.id.helpViewPager;
      ViewPager2 helpViewPager = ViewBindings.findChildViewById(rootView, id);
      if (helpViewPager == null) {
        break missingId;
      }

      id = R.id.indicatorParent;
      LinearLayout indicatorParent = ViewBindings.findChildViewById(rootView, id);
      if (indicatorParent == null) {
        break missingId;
      }

      id = R.id.previousItem;
      AppCompatImageView previousItem = ViewBindings.findChildViewById(rootView, id);
      if (previousItem == null) {
        break missingId;
      }

      id = R.id.wormDotsIndicator;
      // The lookup's generic result is cast to the declared type at this assignment, so a view
      // with this id but another class throws ClassCastException instead of the missing-view
      // error.
      WormPageIndicator wormDotsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (wormDotsIndicator == null) {
        break missingId;
      }

      id = R.id.nextItem;
      AppCompatImageView nextItem = ViewBindings.findChildViewById(rootView, id);
      if (nextItem == null) {
        break missingId;
      }

      // The root is cast only after all five children are found, so a missing child is reported
      // before a root of the wrong type.
      return new LayoutHelpOverlayBinding((FrameLayout) rootView, helpViewPager, indicatorParent, previousItem, wormDotsIndicator, nextItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
