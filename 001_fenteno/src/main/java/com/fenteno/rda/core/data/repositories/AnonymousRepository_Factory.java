/*
 * Assembles an AnonymousRepository from seven collaborators: the application context, the Rda
 * service, preference and agent repositories, logging, and two NoIP services. create stores one
 * provider per collaborator, get pulls a value from each on every call, and newInstance passes
 * them in a fixed order to the repository constructor. Nothing is cached here, so every get yields
 * a new repository, while whether the collaborators are shared depends on their providers.
 */
package com.fenteno.rda.core.data.repositories;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.rda.core.data.interfaces.IRdaPreferenceRepository;
import com.fenteno.rda.core.data.services.RdaService;
import com.fenteno.rda.core.data.services.api.NoIPApiService;
import com.fenteno.rda.core.data.services.noip.NoIPService;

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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AnonymousRepository_Factory implements Factory<AnonymousRepository> {
  // The seven provider fields are final and set once in the constructor, and their order mirrors
  // the constructor parameters.
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<RdaService> rdaServiceProvider;

  private final Provider<IRdaPreferenceRepository> preferenceRepositoryProvider;

  private final Provider<IAgentForRdaRepository> agentForRdaRepositoryProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<NoIPService> noipServiceProvider;

  private final Provider<NoIPApiService> noIPApiServiceProvider;

  private AnonymousRepository_Factory(Provider<IApplicationContext> contextProvider,
      Provider<RdaService> rdaServiceProvider,
      Provider<IRdaPreferenceRepository> preferenceRepositoryProvider,
      Provider<IAgentForRdaRepository> agentForRdaRepositoryProvider,
      Provider<ILogService> logServiceProvider, Provider<NoIPService> noipServiceProvider,
      Provider<NoIPApiService> noIPApiServiceProvider) {
    this.contextProvider = contextProvider;
    this.rdaServiceProvider = rdaServiceProvider;
    this.preferenceRepositoryProvider = preferenceRepositoryProvider;
    this.agentForRdaRepositoryProvider = agentForRdaRepositoryProvider;
    this.logServiceProvider = logServiceProvider;
    this.noipServiceProvider = noipServiceProvider;
    this.noIPApiServiceProvider = noIPApiServiceProvider;
  }

  @Override
  public AnonymousRepository get() {
    // Java evaluates arguments left to right, so the providers are queried in this order, context
    // first and the NoIP API service last. A provider that throws stops construction before the
    // later providers are asked.
    return newInstance(contextProvider.get(), rdaServiceProvider.get(),
        preferenceRepositoryProvider.get(), agentForRdaRepositoryProvider.get(), logServiceProvider.get(), noipServiceProvider.get(), noIPApiServiceProvider.get());
  }

  public static AnonymousRepository_Factory create(
      Provider<IApplicationContext> contextProvider, Provider<RdaService> rdaServiceProvider,
      Provider<IRdaPreferenceRepository> preferenceRepositoryProvider,
      Provider<IAgentForRdaRepository> agentForRdaRepositoryProvider,
      Provider<ILogService> logServiceProvider, Provider<NoIPService> noipServiceProvider,
      Provider<NoIPApiService> noIPApiServiceProvider) {
    // Because the constructor is private, this is the only way to obtain the factory. It takes
    // providers rather than values so that lookups wait until get is called.
    return new AnonymousRepository_Factory(contextProvider, rdaServiceProvider, preferenceRepositoryProvider, agentForRdaRepositoryProvider, logServiceProvider, noipServiceProvider, noIPApiServiceProvider);
  }

  public static AnonymousRepository newInstance(IApplicationContext context, RdaService rdaService,
      IRdaPreferenceRepository preferenceRepository,
      IAgentForRdaRepository agentForRdaRepository, ILogService logService,
      NoIPService noipService, NoIPApiService noIPApiService) {
    // Callers that already hold the seven objects can use this directly and skip the providers. It
    // checks nothing, so null arguments go straight to the constructor.
    return new AnonymousRepository(context, rdaService, preferenceRepository, agentForRdaRepository, logService, noipService, noIPApiService);
  }
}
