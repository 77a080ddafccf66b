/*
 * Supplies an IAppEventsRepository whose only input is the application event service, passed
 * through RepositoryModule.provideAppEventRepository. get() asks the single provider once per call
 * and keeps nothing between calls.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.appevents.IAppEventsRepository;
import com.fenteno.desktop.data.services.eventmanager.IApplicationEventService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("com.fenteno.desktop.di.scopes.LogicScope")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoryModule_ProvideAppEventRepositoryFactory implements Factory<IAppEventsRepository> {
  private final RepositoryModule module;

  private final Provider<IApplicationEventService> applicationEventServiceProvider;

  public RepositoryModule_ProvideAppEventRepositoryFactory(RepositoryModule module,
      Provider<IApplicationEventService> applicationEventServiceProvider) {
    this.module = module;
    this.applicationEventServiceProvider = applicationEventServiceProvider;
  }

  @Override
  public IAppEventsRepository get() {
    // Each call requests the event service anew, so whether repositories share one service depends
    // on that provider's own scoping.
    return provideAppEventRepository(module, applicationEventServiceProvider.get());
  }

  public static RepositoryModule_ProvideAppEventRepositoryFactory create(RepositoryModule module,
      Provider<IApplicationEventService> applicationEventServiceProvider) {
    return new RepositoryModule_ProvideAppEventRepositoryFactory(module, applicationEventServiceProvider);
  }

  public static IAppEventsRepository provideAppEventRepository(RepositoryModule instance,
      IApplicationEventService applicationEventService) {
    // Rejects a null from the module method with NullPointerException, so a null repository is
    // never returned.
    return Preconditions.checkNotNullFromProvides(instance.provideAppEventRepository(applicationEventService));
  }
}
