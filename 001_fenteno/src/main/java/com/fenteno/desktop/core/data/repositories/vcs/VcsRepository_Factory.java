/*
 * Produces VcsRepository objects for Dagger from three collaborators: a ConnectApiService, the
 * database service and an endpoint repository reached through its IEndpointRepository interface.
 * create captures the three providers once, and each get resolves them in constructor order and
 * forwards them to newInstance. No other state is held, and every get builds a separate
 * repository.
 */
package com.fenteno.desktop.core.data.repositories.vcs;

import com.fenteno.desktop.core.data.repositories.endpoint.IEndpointRepository;
import com.fenteno.desktop.core.data.services.api.ConnectApiService;
import com.fenteno.desktop.core.data.services.database.DatabaseService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * @noinspection unused
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class VcsRepository_Factory implements Factory<VcsRepository> {
  // This factory stores only providers, so the API service, the database service and the endpoint
  // repository are resolved lazily, once per get call.
  private final Provider<ConnectApiService> connectApiServiceProvider;

  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<IEndpointRepository> endpointRepositoryProvider;

  // The constructor is private, so factories come only from create.
  private VcsRepository_Factory(Provider<ConnectApiService> connectApiServiceProvider,
      Provider<DatabaseService> dbServiceProvider,
      Provider<IEndpointRepository> endpointRepositoryProvider) {
    this.connectApiServiceProvider = connectApiServiceProvider;
    this.dbServiceProvider = dbServiceProvider;
    this.endpointRepositoryProvider = endpointRepositoryProvider;
  }

  @Override
  public VcsRepository get() {
    // All three providers are consulted on each call, so the repository receives whatever the
    // graph currently binds for each one.
    return newInstance(connectApiServiceProvider.get(), dbServiceProvider.get(), endpointRepositoryProvider.get());
  }

  public static VcsRepository_Factory create(
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<DatabaseService> dbServiceProvider,
      Provider<IEndpointRepository> endpointRepositoryProvider) {
    return new VcsRepository_Factory(connectApiServiceProvider, dbServiceProvider, endpointRepositoryProvider);
  }

  // This is the shared construction step without provider lookup; get uses it, and it can also be
  // called when all three collaborators are already available.
  public static VcsRepository newInstance(ConnectApiService connectApiService,
      DatabaseService dbService, IEndpointRepository endpointRepository) {
    return new VcsRepository(connectApiService, dbService, endpointRepository);
  }
}
