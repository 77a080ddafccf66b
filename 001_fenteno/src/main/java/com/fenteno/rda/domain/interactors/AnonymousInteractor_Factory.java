/*
 * Builds AnonymousInteractor objects for injection, wiring in an IAnonymousRepository, a log
 * service and an RdaByCodeSessionEntityFactory. The component gets this factory through create;
 * get then resolves each provider and passes the three values to newInstance, which calls the
 * interactor's constructor. Nothing is cached, so every get produces a separate interactor.
 */
package com.fenteno.rda.domain.interactors;

import com.fenteno.desktop.logger.ILogService;
import com.fenteno.rda.core.data.factory.RdaByCodeSessionEntityFactory;
import com.fenteno.rda.core.data.repositories.IAnonymousRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AnonymousInteractor_Factory implements Factory<AnonymousInteractor> {
  private final Provider<IAnonymousRepository> anonymousRepositoryProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<RdaByCodeSessionEntityFactory> rdaByCodeSessionEntityFactoryProvider;

  private AnonymousInteractor_Factory(Provider<IAnonymousRepository> anonymousRepositoryProvider,
      Provider<ILogService> logServiceProvider,
      Provider<RdaByCodeSessionEntityFactory> rdaByCodeSessionEntityFactoryProvider) {
    this.anonymousRepositoryProvider = anonymousRepositoryProvider;
    this.logServiceProvider = logServiceProvider;
    this.rdaByCodeSessionEntityFactoryProvider = rdaByCodeSessionEntityFactoryProvider;
  }

  @Override
  public AnonymousInteractor get() {
    // The providers resolve in the order repository, log service, session-entity factory; a
    // provider that throws stops construction before the interactor exists.
    return newInstance(anonymousRepositoryProvider.get(), logServiceProvider.get(), rdaByCodeSessionEntityFactoryProvider.get());
  }

  public static AnonymousInteractor_Factory create(
      Provider<IAnonymousRepository> anonymousRepositoryProvider,
      Provider<ILogService> logServiceProvider,
      Provider<RdaByCodeSessionEntityFactory> rdaByCodeSessionEntityFactoryProvider) {
    // The private constructor leaves create as the only entry point; the providers it receives are
    // stored unchanged and read on every get.
    return new AnonymousInteractor_Factory(anonymousRepositoryProvider, logServiceProvider, rdaByCodeSessionEntityFactoryProvider);
  }

  public static AnonymousInteractor newInstance(IAnonymousRepository anonymousRepository,
      ILogService logService, RdaByCodeSessionEntityFactory rdaByCodeSessionEntityFactory) {
    return new AnonymousInteractor(anonymousRepository, logService, rdaByCodeSessionEntityFactory);
  }
}
