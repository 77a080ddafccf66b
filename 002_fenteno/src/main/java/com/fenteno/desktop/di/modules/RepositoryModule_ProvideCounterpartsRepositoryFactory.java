/*
 * Produces ICounterpartRepository objects for Dagger from a ConnectApiService and a
 * DatabaseService, the smallest dependency set among the RepositoryModule factories here. get()
 * resolves both providers, API first, then calls RepositoryModule.provideCounterpartsRepository
 * and fails on a null result.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.desktop.data.services.api.ConnectApiService;
import com.fenteno.desktop.data.services.database.DatabaseService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The ICounterpartRepository built here is an input of both the CurrentAgentForRda and the
 * ICurrentUserRepository factories.
 */
@QualifierMetadata
@ScopeMetadata("com.fenteno.desktop.di.scopes.LogicScope")
@DaggerGenerated
public final class RepositoryModule_ProvideCounterpartsRepositoryFactory implements Factory<ICounterpartRepository> {
  private final RepositoryModule module;

  private final Provider<ConnectApiService> connectApiServiceProvider;

  private final Provider<DatabaseService> dbServiceProvider;

  public RepositoryModule_ProvideCounterpartsRepositoryFactory(RepositoryModule module,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<DatabaseService> dbServiceProvider) {
    this.module = module;
    this.connectApiServiceProvider = connectApiServiceProvider;
    this.dbServiceProvider = dbServiceProvider;
  }

  @Override
  public ICounterpartRepository get() {
    return provideCounterpartsRepository(module, connectApiServiceProvider.get(), dbServiceProvider.get());
  }

  public static RepositoryModule_ProvideCounterpartsRepositoryFactory create(
      RepositoryModule module, Provider<ConnectApiService> connectApiServiceProvider,
      Provider<DatabaseService> dbServiceProvider) {
    return new RepositoryModule_ProvideCounterpartsRepositoryFactory(module, connectApiServiceProvider, dbServiceProvider);
  }

  /**
   * For example, get() evaluates connectApiServiceProvider.get() and then dbServiceProvider.get(),
   * and this method calls the module with both. A null return raises a NullPointerException
   * instead of reaching the caller.
   */
  public static ICounterpartRepository provideCounterpartsRepository(RepositoryModule instance,
      ConnectApiService connectApiService, DatabaseService dbService) {
    return Preconditions.checkNotNullFromProvides(instance.provideCounterpartsRepository(connectApiService, dbService));
  }
}
