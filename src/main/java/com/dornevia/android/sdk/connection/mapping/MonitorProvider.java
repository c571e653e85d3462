/*
 * Dagger factory for ConnectionFlowStateMapper: getInstance returns one shared factory, while get
 * builds a new mapper on every call.
 */
package com.dornevia.android.sdk.connection.mapping;

import dagger.internal.Factory;

public final class MonitorProvider implements Factory<ConnectionFlowStateMapper> {
  public static MonitorProvider getInstance() {
    return MonitorHolder.instance;
  }

  public static ConnectionFlowStateMapper createMonitor() {
    return new ConnectionFlowStateMapper();
  }

  @Override
  public ConnectionFlowStateMapper get() {
    return createMonitor();
  }

  /**
   * Holder class defers creating the instance until getInstance first runs.
   */
  private static final class MonitorHolder {
    private static final MonitorProvider instance = new MonitorProvider();
  }
}
