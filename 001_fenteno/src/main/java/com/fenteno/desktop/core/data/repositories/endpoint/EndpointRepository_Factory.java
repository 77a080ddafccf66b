/*
 * Supplies EndpointRepository instances to Dagger. The factory, which can only be made through
 * create, stores providers for the database service and the endpoint entity factory, and get()
 * resolves both and passes them to newInstance.
 */
package com.fenteno.desktop.core.data.repositories.endpoint;

import com.fenteno.desktop.core.data.factory.EndpointEntityFactory;
import com.fenteno.desktop.core.data.services.database.DatabaseService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class EndpointRepository_Factory implements Factory<EndpointRepository> {
  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<EndpointEntityFactory> endpointEntityFactoryProvider;

  /**
   * The constructor is private, so create is the entry point; the two providers are only stored
   * here and are not called until get().
   */
  private EndpointRepository_Factory(Provider<DatabaseService> dbServiceProvider,
      Provider<EndpointEntityFactory> endpointEntityFactoryProvider) {
    this.dbServiceProvider = dbServiceProvider;
    this.endpointEntityFactoryProvider = endpointEntityFactoryProvider;
  }

  @Override
  public EndpointRepository get() {
    // Both dependencies are fetched on each call, in constructor order, and nothing is cached, so
    // each call returns a newly constructed repository.
    return newInstance(dbServiceProvider.get(), endpointEntityFactoryProvider.get());
  }

  public static EndpointRepository_Factory create(Provider<DatabaseService> dbServiceProvider,
      Provider<EndpointEntityFactory> endpointEntityFactoryProvider) {
    return new EndpointRepository_Factory(dbServiceProvider, endpointEntityFactoryProvider);
  }

  public static EndpointRepository newInstance(DatabaseService dbService,
      EndpointEntityFactory endpointEntityFactory) {
    return new EndpointRepository(dbService, endpointEntityFactory);
  }
}
