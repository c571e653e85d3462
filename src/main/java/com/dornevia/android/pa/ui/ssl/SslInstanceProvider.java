/*
 * Supplies SslActivityResultContract objects. There is one shared provider instance, but each
 * get() or create() call builds a new contract.
 */
package com.dornevia.android.pa.ui.ssl;

import dagger.internal.Factory;

public final class SslInstanceProvider implements Factory<SslActivityResultContract> {
  /**
   * The JVM initializes this holder only on the first getInstance() call and does so
   * thread-safely.
   */
  private static final class SingletonHolder {
    private static final SslInstanceProvider INSTANCE = new SslInstanceProvider();
  }

  public static SslInstanceProvider getInstance() {
    return SingletonHolder.INSTANCE;
  }

  public static SslActivityResultContract create() {
    return new SslActivityResultContract();
  }

  @Override
  public SslActivityResultContract get() {
    return create();
  }
}
