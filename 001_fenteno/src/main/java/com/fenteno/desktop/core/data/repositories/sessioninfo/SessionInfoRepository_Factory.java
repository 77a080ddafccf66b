/*
 * Makes SessionInfoRepository objects for Dagger from a database-service provider and a provider
 * of SessionInfoEntity.Factory, the factory type nested in that entity class. The providers are
 * stored by create and resolved only inside get, which then defers to newInstance so that both
 * paths build the repository the same way.
 */
package com.fenteno.desktop.core.data.repositories.sessioninfo;

import com.fenteno.desktop.app.entities.agents.SessionInfoEntity;
import com.fenteno.desktop.core.data.services.database.DatabaseService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SessionInfoRepository_Factory implements Factory<SessionInfoRepository> {
  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<SessionInfoEntity.Factory> sessionInfoEntityFactoryProvider;

  private SessionInfoRepository_Factory(Provider<DatabaseService> dbServiceProvider,
      Provider<SessionInfoEntity.Factory> sessionInfoEntityFactoryProvider) {
    this.dbServiceProvider = dbServiceProvider;
    this.sessionInfoEntityFactoryProvider = sessionInfoEntityFactoryProvider;
  }

  @Override
  public SessionInfoRepository get() {
    // The database service is resolved before the entity factory; an exception from either
    // provider stops the call before the repository constructor runs.
    return newInstance(dbServiceProvider.get(), sessionInfoEntityFactoryProvider.get());
  }

  public static SessionInfoRepository_Factory create(
      Provider<DatabaseService> dbServiceProvider,
      Provider<SessionInfoEntity.Factory> sessionInfoEntityFactoryProvider) {
    return new SessionInfoRepository_Factory(dbServiceProvider, sessionInfoEntityFactoryProvider);
  }

  public static SessionInfoRepository newInstance(DatabaseService dbService,
      SessionInfoEntity.Factory sessionInfoEntityFactory) {
    return new SessionInfoRepository(dbService, sessionInfoEntityFactory);
  }
}
