/*
 * Supplies Coordinator instances to a dependency injection graph through the dagger Factory
 * interface. The four providers are stored at construction and are not read until get() is called,
 * so nothing is built until a Coordinator is requested. Each get() call reads every provider once
 * and hands the values to newInstance, which calls the Coordinator constructor with the arguments
 * in the same order.
 */
package com.dornevia.android.pa.coordinator;

import com.dornevia.android.pa.observable.DorneviaSdkInteractor;
import com.dornevia.android.hearing.util.DispatcherProvider;

public final class CoordinatorFactory implements dagger.internal.Factory<Coordinator> {
  private final javax.inject.Provider<CoordinatorRepository> repositoryProvider;

  private final javax.inject.Provider<DorneviaSdkInteractor> interactorProvider;

  private final javax.inject.Provider<CoordinatorStorage> storageProvider;

  private final javax.inject.Provider<DispatcherProvider> dispatcherProvider;

  public CoordinatorFactory(javax.inject.Provider<CoordinatorRepository> repositoryProvider,
      javax.inject.Provider<DorneviaSdkInteractor> interactorProvider,
      javax.inject.Provider<CoordinatorStorage> storageProvider,
      javax.inject.Provider<DispatcherProvider> dispatcherProvider) {
    this.repositoryProvider = repositoryProvider;
    this.interactorProvider = interactorProvider;
    this.storageProvider = storageProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public Coordinator get() {
    // A new Coordinator is built on each call. Whether the repository, interactor, storage or
    // dispatcher objects are shared between calls depends on how those providers are scoped.
    return newInstance(repositoryProvider.get(), interactorProvider.get(), storageProvider.get(), dispatcherProvider.get());
  }

  public static CoordinatorFactory create(javax.inject.Provider<CoordinatorRepository> repositoryProvider,
      javax.inject.Provider<DorneviaSdkInteractor> interactorProvider,
      javax.inject.Provider<CoordinatorStorage> storageProvider,
      javax.inject.Provider<DispatcherProvider> dispatcherProvider) {
    return new CoordinatorFactory(repositoryProvider, interactorProvider, storageProvider, dispatcherProvider);
  }

  public static Coordinator newInstance(CoordinatorRepository repository, DorneviaSdkInteractor interactor,
      CoordinatorStorage storage, DispatcherProvider dispatcher) {
    return new Coordinator(repository, interactor, storage, dispatcher);
  }
}
