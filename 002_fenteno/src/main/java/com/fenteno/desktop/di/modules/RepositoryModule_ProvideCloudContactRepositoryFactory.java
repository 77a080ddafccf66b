/*
 * Builds the cloud contact repository from the Connect API service, the database service, the
 * agent repository and the counterpart repository. The providers are kept until get(), which
 * resolves all four. get() then routes them through the static provideCloudContactRepository to
 * the module, whose result must be non-null.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.data.repositories.cloudcontact.ICloudContactRepository;
import com.fenteno.desktop.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.desktop.data.services.api.ConnectApiService;
import com.fenteno.desktop.data.services.database.DatabaseService;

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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class RepositoryModule_ProvideCloudContactRepositoryFactory implements Factory<ICloudContactRepository> {
  // Supplies the provideCloudContactRepository call, and it is not null-checked when stored.
  private final RepositoryModule module;

  private final Provider<ConnectApiService> connectApiServiceProvider;

  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<ICounterpartRepository> counterpartRepositoryProvider;

  // Nothing is resolved here, because the four providers are only read in get(). A missing or
  // failing dependency therefore shows up on the first request rather than at wiring time.
  public RepositoryModule_ProvideCloudContactRepositoryFactory(RepositoryModule module,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<DatabaseService> dbServiceProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider) {
    this.module = module;
    this.connectApiServiceProvider = connectApiServiceProvider;
    this.dbServiceProvider = dbServiceProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.counterpartRepositoryProvider = counterpartRepositoryProvider;
  }

  @Override
  public ICloudContactRepository get() {
    // Providers are queried in declaration order, API service first, and an exception from one
    // skips the rest. Each call produces a new repository from the module, since no result is
    // kept.
    return provideCloudContactRepository(module, connectApiServiceProvider.get(), dbServiceProvider.get(), agentRepositoryProvider.get(), counterpartRepositoryProvider.get());
  }

  // Static alias for the constructor that stores the same four providers.
  public static RepositoryModule_ProvideCloudContactRepositoryFactory create(RepositoryModule module,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<DatabaseService> dbServiceProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider) {
    return new RepositoryModule_ProvideCloudContactRepositoryFactory(module, connectApiServiceProvider, dbServiceProvider, agentRepositoryProvider, counterpartRepositoryProvider);
  }

  public static ICloudContactRepository provideCloudContactRepository(RepositoryModule instance,
      ConnectApiService connectApiService, DatabaseService dbService, IAgentRepository agentRepository,
      ICounterpartRepository counterpartRepository) {
    // checkNotNullFromProvides throws a NullPointerException when the module yields null, and
    // otherwise returns the repository as is.
    return Preconditions.checkNotNullFromProvides(instance.provideCloudContactRepository(connectApiService, dbService, agentRepository, counterpartRepository));
  }
}
