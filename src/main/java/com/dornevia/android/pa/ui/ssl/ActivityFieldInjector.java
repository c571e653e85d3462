/*
 * Static helpers that write dependencies straight into fields of a LearnMoreDialogFragment. Each
 * helper must run before the fragment reads that field.
 */
package com.dornevia.android.pa.ui.ssl;

import androidx.lifecycle.ViewModelProvider;

import com.dornevia.android.hearing.tracking.AnalyticsTracker;

public final class ActivityFieldInjector {

  public static void injectViewModelFactory(
    LearnMoreDialogFragment instance,
    ViewModelProvider.Factory viewModelFactory
  ) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectTracker(LearnMoreDialogFragment instance, AnalyticsTracker tracker) {
    instance.tracker = tracker;
  }

  /**
   * Stores the flag exactly as given, with no check.
   */
  public static void injectFlag(LearnMoreDialogFragment instance, boolean flag) {
    instance.useFixmeLayout = flag;
  }
}
