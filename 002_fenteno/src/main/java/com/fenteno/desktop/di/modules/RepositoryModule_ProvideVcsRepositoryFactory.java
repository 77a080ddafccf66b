/*
 * Supplies an IVcsRepository that RepositoryModule builds from the API service, the database
 * service and an IEndpointRepository. The constructor and create only store the module and the
 * three providers. Each get() resolves the providers in that order and hands the values to the
 * static provideVcsRepository. That method calls the module and throws a NullPointerException when
 * the module returns null. No instance is kept, so every get() triggers a new module call.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.endpoint.IEndpointRepository;
import com.fenteno.desktop.data.repositories.vcs.IVcsRepository;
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
    "rawtypes"
})
public final class RepositoryModule_ProvideVcsRepositoryFactory implements Factory<IVcsRepository> {
  private final RepositoryModule module;

  private final Provider<ConnectApiService> connectApiServiceProvider;

  private final Provider<DatabaseService> dbServiceProvider;

  // Endpoint repository dependency; it is looked up last, only after both services have been
  // obtained.
  private final Provider<IEndpointRepository> endpointRepositoryProvider;

  // No null checks; a null provider fails only when get() calls it.
  public RepositoryModule_ProvideVcsRepositoryFactory(RepositoryModule module,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<DatabaseService> dbServiceProvider,
      Provider<IEndpointRepository> endpointRepositoryProvider) {
    this.module = module;
    this.connectApiServiceProvider = connectApiServiceProvider;
    this.dbServiceProvider = dbServiceProvider;
    this.endpointRepositoryProvider = endpointRepositoryProvider;
  }

  @Override
  public IVcsRepository get() {
    // Java's left-to-right argument evaluation fixes the lookup order: API service, database
    // service, endpoint repository. An exception from an earlier provider skips the later ones.
    return provideVcsRepository(module, connectApiServiceProvider.get(), dbServiceProvider.get(), endpointRepositoryProvider.get());
  }

  public static RepositoryModule_ProvideVcsRepositoryFactory create(RepositoryModule module,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<DatabaseService> dbServiceProvider,
      Provider<IEndpointRepository> endpointRepositoryProvider) {
    return new RepositoryModule_ProvideVcsRepositoryFactory(module, connectApiServiceProvider, dbServiceProvider, endpointRepositoryProvider);
  }

  public static IVcsRepository provideVcsRepository(RepositoryModule instance,
      ConnectApiService connectApiService, DatabaseService dbService,
      IEndpointRepository endpointRepository) {
    // A non-null result passes through unchanged, and a null one raises a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideVcsRepository(connectApiService, dbService, endpointRepository));
  }
}
