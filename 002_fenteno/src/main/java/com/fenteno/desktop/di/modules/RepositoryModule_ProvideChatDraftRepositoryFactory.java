/*
 * Supplies the chat draft repository by taking the database service from its provider and passing
 * it to the module's provideChatDraftRepository, and the database is resolved only when get() is
 * called.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.chatdraft.IChatDraftRepository;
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
public final class RepositoryModule_ProvideChatDraftRepositoryFactory implements Factory<IChatDraftRepository> {
  private final RepositoryModule module;

  private final Provider<DatabaseService> dbServiceProvider;

  public RepositoryModule_ProvideChatDraftRepositoryFactory(RepositoryModule module,
      Provider<DatabaseService> dbServiceProvider) {
    this.module = module;
    this.dbServiceProvider = dbServiceProvider;
  }

  @Override
  public IChatDraftRepository get() {
    // Each call asks the provider again and rebuilds the repository, and nothing here keeps the
    // result.
    return provideChatDraftRepository(module, dbServiceProvider.get());
  }

  public static RepositoryModule_ProvideChatDraftRepositoryFactory create(RepositoryModule module,
      Provider<DatabaseService> dbServiceProvider) {
    return new RepositoryModule_ProvideChatDraftRepositoryFactory(module, dbServiceProvider);
  }

  public static IChatDraftRepository provideChatDraftRepository(RepositoryModule instance,
      DatabaseService dbService) {
    // A null return from the module is turned into a NullPointerException here instead of being
    // handed to consumers.
    return Preconditions.checkNotNullFromProvides(instance.provideChatDraftRepository(dbService));
  }
}
