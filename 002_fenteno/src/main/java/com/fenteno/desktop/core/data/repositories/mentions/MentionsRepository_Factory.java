/*
 * Builds MentionsRepository objects for Dagger from a single database service provider. create()
 * wraps the provider, and each get() resolves it and hands the result through newInstance to the
 * constructor, so every call yields a new repository.
 */
package com.fenteno.desktop.core.data.repositories.mentions;

import com.fenteno.desktop.core.data.services.database.DatabaseService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MentionsRepository_Factory implements Factory<MentionsRepository> {
  private final Provider<DatabaseService> dbServiceProvider;

  private MentionsRepository_Factory(Provider<DatabaseService> dbServiceProvider) {
    this.dbServiceProvider = dbServiceProvider;
  }

  @Override
  public MentionsRepository get() {
    // The provider is asked for the database service on every call, not once when the factory is
    // built.
    return newInstance(dbServiceProvider.get());
  }

  public static MentionsRepository_Factory create(Provider<DatabaseService> dbServiceProvider) {
    return new MentionsRepository_Factory(dbServiceProvider);
  }

  public static MentionsRepository newInstance(DatabaseService dbService) {
    return new MentionsRepository(dbService);
  }
}
