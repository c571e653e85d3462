/*
 * Assigns the two contracts into fields of an SslActivity, and this must happen before the
 * activity uses them.
 */
package com.dornevia.android.pa.ui.ssl;

import com.dornevia.android.pa.ui.fixme.IpStepsContract;
import com.dornevia.android.pa.ui.fixme.SaveProgramContract;

public final class SslActivityInjector {
  public static void injectFixMeFirst(SslActivity instance, IpStepsContract fixMeFirst) {
    instance.ipStepsContract = fixMeFirst;
  }

  public static void injectFixMeSecond(SslActivity instance, SaveProgramContract fixMeSecond) {
    instance.saveProgramContract = fixMeSecond;
  }
}
