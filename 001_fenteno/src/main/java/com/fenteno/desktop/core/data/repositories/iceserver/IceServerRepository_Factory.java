/*
 * Produces IceServerRepository objects for Dagger from a single DatabaseService dependency: create
 * stores its provider, and get() resolves it and constructs a repository through newInstance.
 */
package com.fenteno.desktop.core.data.repositories.iceserver;

import com.fenteno.desktop.core.data.services.database.DatabaseService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class IceServerRepository_Factory implements Factory<IceServerRepository> {
  private final Provider<DatabaseService> dbServiceProvider;

  private IceServerRepository_Factory(Provider<DatabaseService> dbServiceProvider) {
    this.dbServiceProvider = dbServiceProvider;
  }

  @Override
  public IceServerRepository get() {
    // A new repository is built on every call; whether calls share one DatabaseService depends
    // solely on what the provider returns.
    return newInstance(dbServiceProvider.get());
  }

  public static IceServerRepository_Factory create(Provider<DatabaseService> dbServiceProvider) {
    return new IceServerRepository_Factory(dbServiceProvider);
  }

  public static IceServerRepository newInstance(DatabaseService dbService) {
    return new IceServerRepository(dbService);
  }
}
