/*
 * A predicate over HaDeviceProgram that passes every item, null included, so filtering with it
 * removes nothing.
 */
package com.dornevia.android.pa.ui.home;

import androidx.core.util.Predicate;
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram;

public class HearingAidAcceptAllPredicate implements Predicate<HaDeviceProgram> {
  @Override
  public boolean test(HaDeviceProgram item) {
    return true;
  }
}
