/*
 * Supplies an IAnonymousRepository by passing four values to
 * RepositoryModule.provideAnonymousRepository: the application context, the RDA service, the RDA
 * preference repository and the current agent for RDA. Providers are stored at construction and
 * queried only when get() runs, once each per call, with no caching in this class.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.utils.ApplicationContext;
import com.fenteno.rda.data.repositories.IAnonymousRepository;
import com.fenteno.rda.data.repositories.IRdaPreferenceRepository;
import com.fenteno.rda.data.services.RdaService;
import com.fenteno.rda.interfaces.CurrentAgentForRda;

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
public final class RepositoryModule_ProvideAnonymousRepositoryFactory implements Factory<IAnonymousRepository> {
  private final RepositoryModule module;

  private final Provider<ApplicationContext> contextProvider;

  private final Provider<RdaService> rdaServiceProvider;

  private final Provider<IRdaPreferenceRepository> rdaPreferenceRepositoryProvider;

  // Yields a CurrentAgentForRda, not a repository type, and its value goes into the last argument
  // of the module method.
  private final Provider<CurrentAgentForRda> currentUserRepositoryProvider;

  public RepositoryModule_ProvideAnonymousRepositoryFactory(RepositoryModule module,
      Provider<ApplicationContext> contextProvider, Provider<RdaService> rdaServiceProvider,
      Provider<IRdaPreferenceRepository> rdaPreferenceRepositoryProvider,
      Provider<CurrentAgentForRda> currentUserRepositoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.rdaServiceProvider = rdaServiceProvider;
    this.rdaPreferenceRepositoryProvider = rdaPreferenceRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
  }

  @Override
  public IAnonymousRepository get() {
    // Providers are resolved left to right in parameter order, context first, and a failure in one
    // leaves the rest unqueried. Each call builds a fresh result through the module.
    return provideAnonymousRepository(module, contextProvider.get(), rdaServiceProvider.get(), rdaPreferenceRepositoryProvider.get(), currentUserRepositoryProvider.get());
  }

  public static RepositoryModule_ProvideAnonymousRepositoryFactory create(RepositoryModule module,
      Provider<ApplicationContext> contextProvider, Provider<RdaService> rdaServiceProvider,
      Provider<IRdaPreferenceRepository> rdaPreferenceRepositoryProvider,
      Provider<CurrentAgentForRda> currentUserRepositoryProvider) {
    // Same as calling the constructor. The four providers must follow the parameter order, which
    // their distinct types enforce at compile time.
    return new RepositoryModule_ProvideAnonymousRepositoryFactory(module, contextProvider, rdaServiceProvider, rdaPreferenceRepositoryProvider, currentUserRepositoryProvider);
  }

  public static IAnonymousRepository provideAnonymousRepository(RepositoryModule instance,
      ApplicationContext context, RdaService rdaService,
      IRdaPreferenceRepository rdaPreferenceRepository,
      CurrentAgentForRda currentUserRepository) {
    // A null from the module method becomes a NullPointerException here, so the returned
    // repository is non-null.
    return Preconditions.checkNotNullFromProvides(instance.provideAnonymousRepository(context, rdaService, rdaPreferenceRepository, currentUserRepository));
  }
}
