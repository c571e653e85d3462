/*
 * Stores the result contract in the given SslFragment's sslContract field.
 */
package com.dornevia.android.pa.ui.ssl;

public final class SslFragmentInjector {
  public static void injectPresenter(SslFragment instance, SslActivityResultContract presenter) {
    instance.sslContract = presenter;
  }
}
