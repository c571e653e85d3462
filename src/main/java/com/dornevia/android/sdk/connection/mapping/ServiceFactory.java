/*
 * Dagger factory that builds a ConnectionStatePairMapper from a ConnectionStateMapper and a
 * ConnectionFlowStateMapper supplied by injected providers. Each get call asks both providers
 * anew, so whether the parts are shared depends on those providers.
 */
package com.dornevia.android.sdk.connection.mapping;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ServiceFactory implements Factory<ConnectionStatePairMapper> {
  private final Provider<ConnectionStateMapper> templateProvider;

  private final Provider<ConnectionFlowStateMapper> monitorProvider;

  public ServiceFactory(
      Provider<ConnectionStateMapper> templateProvider,
      Provider<ConnectionFlowStateMapper> monitorProvider) {
    this.templateProvider = templateProvider;
    this.monitorProvider = monitorProvider;
  }

  public static ServiceFactory create(Provider<ConnectionStateMapper> templateProvider,
      Provider<ConnectionFlowStateMapper> monitorProvider) {
    return new ServiceFactory(templateProvider, monitorProvider);
  }

  public static ConnectionStatePairMapper provideService(ConnectionStateMapper template,
      ConnectionFlowStateMapper monitor) {
    return new ConnectionStatePairMapper(template, monitor);
  }

  @Override
  public ConnectionStatePairMapper get() {
    // The template provider is called before the monitor provider, as Java evaluates arguments
    // left to right.
    return provideService(templateProvider.get(), monitorProvider.get());
  }
}
