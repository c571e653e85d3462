// Generated view binding for layout/course_card.xml (hand-written in the form the binding compiler generates).
package com.dornevia.ui.catalog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dornevia.ui.catalog.R;

/**
 * Binds the root LinearLayout of course_card to a background image, three text views and a
 * ProgressBar, each found once in bind.
 */
public final class CourseCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView backgroundImage;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView caption;

  @NonNull
  public final AppCompatTextView articlesSize;

  /**
   * A plain ProgressBar; bind only finds it and sets no progress or range.
   */
  @NonNull
  public final ProgressBar courseProgress;

  /**
   * Private, so every instance comes from bind with all five children present.
   */
  private CourseCardBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView backgroundImage, @NonNull AppCompatTextView title, @NonNull AppCompatTextView caption, @NonNull AppCompatTextView articlesSize, @NonNull ProgressBar courseProgress) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.title = title;
    this.caption = caption;
    this.articlesSize = articlesSize;
    this.courseProgress = courseProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CourseCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the XML root's layout_ attributes are not applied until the
    // view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CourseCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout's root rather than parent; parent supplies layout params only and must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.course_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CourseCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in field order and stop at the first absent id, leaving it in id; for example,
    // without articlesSize, courseProgress is never searched and the message names articlesSize.
    missingId: {
      // Each search covers every descendant of rootView, not only its direct children.
      id = R.id.backgroundImage;
      AppCompatImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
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

      id = R.id.articlesSize;
      AppCompatTextView articlesSize = ViewBindings.findChildViewById(rootView, id);
      if (articlesSize == null) {
        break missingId;
      }

      id = R.id.courseProgress;
      ProgressBar courseProgress = ViewBindings.findChildViewById(rootView, id);
      if (courseProgress == null) {
        break missingId;
      }

      // A root of another type fails this cast only after all five children have been found.
      return new CourseCardBinding((LinearLayout) rootView, backgroundImage, title, caption, articlesSize, courseProgress);
    }
    // The resource name makes the exception name the missing view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
