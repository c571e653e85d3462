// Generated view binding for layout/component_analytics_record.xml (hand-written in the form the binding compiler generates).
package com.dornevia.android.pa.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dornevia.magnify.R;
import com.google.android.material.button.MaterialButton;

/** The analytics logging switch and its preview button (a merge layout). */
public final class ComponentAnalyticsRecordBinding implements ViewBinding {
  /**
   * Set from the bind argument, so for this merge layout it is whatever view the children were
   * found under, and inflate passes the parent that received them; getRoot returns that same view.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final SwitchCompat enableLoggingAnalytics;

  @NonNull
  public final MaterialButton preview;

  private ComponentAnalyticsRecordBinding(@NonNull View rootView, @NonNull SwitchCompat enableLoggingAnalytics,
      @NonNull MaterialButton preview) {
    this.rootView = rootView;
    this.enableLoggingAnalytics = enableLoggingAnalytics;
    this.preview = preview;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Has no attachToParent flag because a merge layout cannot be inflated without a parent: its
   * children are added straight into parent, and the binding is then rooted at parent.
   */
  @NonNull
  public static ComponentAnalyticsRecordBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Throws before inflating so that a null parent is reported by name rather than as an
    // inflation failure on the merge root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.component_analytics_record, parent);
    return bind(parent);
  }

  @NonNull
  public static ComponentAnalyticsRecordBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block leaves id holding the id being looked up when a view is absent. If the
    // switch is found but the button is not, the break happens with id = R.id.preview, and that
    // name goes into the exception below.
    missingId: {
      id = R.id.enableLoggingAnalytics;
      SwitchCompat enableLoggingAnalytics = ViewBindings.findChildViewById(rootView, id);
      if (enableLoggingAnalytics == null) {
        break missingId;
      }

      id = R.id.preview;
      MaterialButton preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      return new ComponentAnalyticsRecordBinding(rootView, enableLoggingAnalytics, preview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
