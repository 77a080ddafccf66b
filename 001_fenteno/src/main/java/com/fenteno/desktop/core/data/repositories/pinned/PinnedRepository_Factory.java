/*
 * Builds PinnedRepository instances for the Dagger graph from one database-service provider:
 * create wraps the provider, and each get call resolves it and passes the result to newInstance,
 * which calls the constructor.
 */
package com.fenteno.desktop.core.data.repositories.pinned;

import com.fenteno.desktop.core.data.services.database.DatabaseService;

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
public final class PinnedRepository_Factory implements Factory<PinnedRepository> {
  // Kept as a provider rather than resolved once, so every get call asks it afresh for the
  // DatabaseService.
  private final Provider<DatabaseService> dbServiceProvider;

  private PinnedRepository_Factory(Provider<DatabaseService> dbServiceProvider) {
    this.dbServiceProvider = dbServiceProvider;
  }

  @Override
  public PinnedRepository get() {
    return newInstance(dbServiceProvider.get());
  }

  public static PinnedRepository_Factory create(Provider<DatabaseService> dbServiceProvider) {
    return new PinnedRepository_Factory(dbServiceProvider);
  }

  public static PinnedRepository newInstance(DatabaseService dbService) {
    return new PinnedRepository(dbService);
  }
}
