// Generated view binding for layout/component_was_it_helpful.xml (hand-written in the form the binding compiler generates).
package com.dornevia.android.pa.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;
import androidx.appcompat.widget.AppCompatTextView;
import com.dornevia.magnify.R;

/**
 * The "was it helpful" flipper: the question, the answers to pick, the thanks.
 */
public final class ComponentWasItHelpfulBinding implements ViewBinding {
  /**
   * bind casts whatever view it receives to FrameLayout, so binding a view of another type ends in
   * ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewFlipper wasItHelpfulViewFlipper;

  @NonNull
  public final AppCompatTextView thankYouText;

  /**
   * A binding of an included layout, made by handing the include's view to that layout's own bind.
   */
  @NonNull
  public final LayoutArticleWasItHelpfulBinding helpfulQuestionParent;

  @NonNull
  public final LayoutFeedbackSelectionBinding feedbackSelectionParent;

  private ComponentWasItHelpfulBinding(@NonNull FrameLayout rootView, @NonNull ViewFlipper wasItHelpfulViewFlipper, @NonNull AppCompatTextView thankYouText, @NonNull LayoutArticleWasItHelpfulBinding helpfulQuestionParent, @NonNull LayoutFeedbackSelectionBinding feedbackSelectionParent) {
    this.rootView = rootView;
    this.wasItHelpfulViewFlipper = wasItHelpfulViewFlipper;
    this.thankYouText = thankYouText;
    this.helpfulQuestionParent = helpfulQuestionParent;
    this.feedbackSelectionParent = feedbackSelectionParent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentWasItHelpfulBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentWasItHelpfulBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and adds the view itself, so the binding's root is
    // the layout's own view. When attachToParent is true a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.component_was_it_helpful, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentWasItHelpfulBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id tracks the lookup in progress; if thankYouText is absent, the break leaves id =
    // R.id.thankYouText and the message names it. The two included layouts are checked the same
    // way before their nested bind calls.
    missingId: {
      id = R.id.wasItHelpfulViewFlipper;
      ViewFlipper wasItHelpfulViewFlipper = ViewBindings.findChildViewById(rootView, id);
      if (wasItHelpfulViewFlipper == null) {
        break missingId;
      }

      id = R.id.thankYouText;
      AppCompatTextView thankYouText = ViewBindings.findChildViewById(rootView, id);
      if (thankYouText == null) {
        break missingId;
      }

      id = R.id.helpfulQuestionParent;
      View helpfulQuestionParentView = ViewBindings.findChildViewById(rootView, id);
      if (helpfulQuestionParentView == null) {
        break missingId;
      }
      // The include is found by its include id here, and its children are then bound from that
      // view.
      LayoutArticleWasItHelpfulBinding helpfulQuestionParent = LayoutArticleWasItHelpfulBinding.bind(helpfulQuestionParentView);

      id = R.id.feedbackSelectionParent;
      View feedbackSelectionParentView = ViewBindings.findChildViewById(rootView, id);
      if (feedbackSelectionParentView == null) {
        break missingId;
      }
      LayoutFeedbackSelectionBinding feedbackSelectionParent = LayoutFeedbackSelectionBinding.bind(feedbackSelectionParentView);

      // The cast comes last, after every required view was found, so a missing view is reported
      // before a wrong root type.
      return new ComponentWasItHelpfulBinding((FrameLayout) rootView, wasItHelpfulViewFlipper, thankYouText, helpfulQuestionParent, feedbackSelectionParent);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
