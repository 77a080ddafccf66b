/*
 * Produces IAppEventsInteractor instances for the LogicScope by resolving an IAppEventsRepository
 * and handing it to InteractorModule.provideAppEventInteractor. Construction only stores the
 * module and provider; nothing is resolved until get() is called, and every get() repeats both
 * steps without caching.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.appevents.IAppEventsRepository;
import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("com.fenteno.desktop.di.scopes.LogicScope")
@QualifierMetadata
@DaggerGenerated
public final class InteractorModule_ProvideAppEventInteractorFactory implements Factory<IAppEventsInteractor> {
  private final InteractorModule module;

  private final Provider<IAppEventsRepository> appEventRepositoryProvider;

  public InteractorModule_ProvideAppEventInteractorFactory(InteractorModule module,
      Provider<IAppEventsRepository> appEventRepositoryProvider) {
    this.module = module;
    this.appEventRepositoryProvider = appEventRepositoryProvider;
  }

  @Override
  public IAppEventsInteractor get() {
    // The repository provider is asked first and its result passed straight on, so a failure
    // inside that provider surfaces from this get().
    return provideAppEventInteractor(module, appEventRepositoryProvider.get());
  }

  public static InteractorModule_ProvideAppEventInteractorFactory create(InteractorModule module,
      Provider<IAppEventsRepository> appEventRepositoryProvider) {
    return new InteractorModule_ProvideAppEventInteractorFactory(module, appEventRepositoryProvider);
  }

  public static IAppEventsInteractor provideAppEventInteractor(InteractorModule instance,
      IAppEventsRepository appEventRepository) {
    // A null interactor from the module is turned into a NullPointerException here instead of
    // being handed to dependents.
    return Preconditions.checkNotNullFromProvides(instance.provideAppEventInteractor(appEventRepository));
  }
}
