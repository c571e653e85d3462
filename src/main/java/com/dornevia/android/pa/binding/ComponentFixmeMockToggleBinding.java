// Generated view binding for layout/component_fixme_mock_toggle.xml (hand-written in the form the binding compiler generates).
package com.dornevia.android.pa.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dornevia.android.pa.ui.views.NumberPicker;
import com.dornevia.magnify.R;

/** The FixMe mock data switch and the group of its minimum and maximum pickers. */
public final class ComponentFixmeMockToggleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchCompat enableLoggingAnalytics;

  @NonNull
  public final LinearLayout settingsGroup;

  @NonNull
  public final NumberPicker minimumPicker;

  @NonNull
  public final NumberPicker maximumPicker;

  private ComponentFixmeMockToggleBinding(@NonNull LinearLayout rootView, @NonNull SwitchCompat enableLoggingAnalytics,
      @NonNull LinearLayout settingsGroup, @NonNull NumberPicker minimumPicker, @NonNull NumberPicker maximumPicker) {
    this.rootView = rootView;
    this.enableLoggingAnalytics = enableLoggingAnalytics;
    this.settingsGroup = settingsGroup;
    this.minimumPicker = minimumPicker;
    this.maximumPicker = maximumPicker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentFixmeMockToggleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_fixme_mock_toggle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentFixmeMockToggleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.enableLoggingAnalytics;
      SwitchCompat enableLoggingAnalytics = ViewBindings.findChildViewById(rootView, id);
      if (enableLoggingAnalytics == null) {
        break missingId;
      }

      id = R.id.settingsGroup;
      LinearLayout settingsGroup = ViewBindings.findChildViewById(rootView, id);
      if (settingsGroup == null) {
        break missingId;
      }

      id = R.id.minimumPicker;
      NumberPicker minimumPicker = ViewBindings.findChildViewById(rootView, id);
      if (minimumPicker == null) {
        break missingId;
      }

      id = R.id.maximumPicker;
      NumberPicker maximumPicker = ViewBindings.findChildViewById(rootView, id);
      if (maximumPicker == null) {
        break missingId;
      }

      return new ComponentFixmeMockToggleBinding((LinearLayout) rootView, enableLoggingAnalytics, settingsGroup,
          minimumPicker, maximumPicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
