// Generated view binding for layout/activity_save_program.xml (hand-written in the form the binding compiler generates).
package com.dornevia.android.pa.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dornevia.magnify.R;

/**
 * Holds the root layout and the binding of the included toolbar, found by id in bind; it keeps no
 * dirty flags or variables.
 */
public final class ActivitySaveProgramBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutToolbarBinding toolbarView;

  private ActivitySaveProgramBinding(@NonNull LinearLayout rootView, @NonNull LayoutToolbarBinding toolbarView) {
    this.rootView = rootView;
    this.toolbarView = toolbarView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySaveProgramBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySaveProgramBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach set to false so the parent only supplies layout parameters;
    // attaching is then done by addView when asked, so the root is added at most once.
    View root = inflater.inflate(R.layout.activity_save_program, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySaveProgramBinding bind(@NonNull View rootView) {
    int id = R.id.toolbarView;
    // Searches the root's children for the toolbar include by its id.
    View toolbarView = ViewBindings.findChildViewById(rootView, id);
    if (toolbarView == null) {
      // The resource name, not the number, goes into the message so the failing id is readable.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The toolbar include has its own data binding, bound on the view just found.
    LayoutToolbarBinding binding_toolbarView = androidx.databinding.DataBindingUtil.bind(toolbarView);
    // The cast needs the layout's root to be a LinearLayout; any other root type throws
    // ClassCastException.
    return new ActivitySaveProgramBinding((LinearLayout) rootView, binding_toolbarView);
  }
}
