/*
 * Yields IPinnedRepository for the LogicScope graph from a DatabaseService. Each get resolves the
 * service and calls the static providePinnedRepository, which forwards to the module and throws
 * NullPointerException if the module returns null. The class stores just the module and provider,
 * so each get returns the result of a fresh module call.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.pinned.IPinnedRepository;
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
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class RepositoryModule_ProvidePinnedRepositoryFactory implements Factory<IPinnedRepository> {
  private final RepositoryModule module;

  private final Provider<DatabaseService> dbServiceProvider;

  public RepositoryModule_ProvidePinnedRepositoryFactory(RepositoryModule module,
      Provider<DatabaseService> dbServiceProvider) {
    this.module = module;
    this.dbServiceProvider = dbServiceProvider;
  }

  @Override
  public IPinnedRepository get() {
    return providePinnedRepository(module, dbServiceProvider.get());
  }

  // Only captures its arguments, so create itself never calls the provider or the module.
  public static RepositoryModule_ProvidePinnedRepositoryFactory create(RepositoryModule module,
      Provider<DatabaseService> dbServiceProvider) {
    return new RepositoryModule_ProvidePinnedRepositoryFactory(module, dbServiceProvider);
  }

  public static IPinnedRepository providePinnedRepository(RepositoryModule instance,
      DatabaseService dbService) {
    return Preconditions.checkNotNullFromProvides(instance.providePinnedRepository(dbService));
  }
}
