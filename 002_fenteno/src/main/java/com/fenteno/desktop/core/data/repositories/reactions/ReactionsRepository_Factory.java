/*
 * Supplies ReactionsRepository instances to Dagger from a single DatabaseService provider. create
 * wraps the provider, and each get() resolves it and passes the result to newInstance, which calls
 * the repository constructor.
 */
package com.fenteno.desktop.core.data.repositories.reactions;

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
public final class ReactionsRepository_Factory implements Factory<ReactionsRepository> {
  private final Provider<DatabaseService> dbServiceProvider;

  private ReactionsRepository_Factory(Provider<DatabaseService> dbServiceProvider) {
    this.dbServiceProvider = dbServiceProvider;
  }

  @Override
  public ReactionsRepository get() {
    // The database service is looked up on every call rather than captured when the factory is
    // created, and the factory keeps no repository between calls.
    return newInstance(dbServiceProvider.get());
  }

  public static ReactionsRepository_Factory create(Provider<DatabaseService> dbServiceProvider) {
    return new ReactionsRepository_Factory(dbServiceProvider);
  }

  public static ReactionsRepository newInstance(DatabaseService dbService) {
    return new ReactionsRepository(dbService);
  }
}
