/*
 * Supplies HearingAidAcceptAllPredicate objects to Dagger through one shared factory, but hands
 * out a fresh predicate on every request.
 */
package com.dornevia.android.pa.ui.home;

import dagger.internal.Factory;

public final class AcceptAllPredicateFactory implements Factory<HearingAidAcceptAllPredicate> {
  public static AcceptAllPredicateFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static HearingAidAcceptAllPredicate createPredicate() {
    return new HearingAidAcceptAllPredicate();
  }

  @Override
  public HearingAidAcceptAllPredicate get() {
    return createPredicate();
  }

  /**
   * Initialized only on the first getInstance call, so JVM class loading creates the single
   * factory lazily and thread-safely.
   */
  private static final class InstanceHolder {
    private static final AcceptAllPredicateFactory INSTANCE = new AcceptAllPredicateFactory();
  }
}
