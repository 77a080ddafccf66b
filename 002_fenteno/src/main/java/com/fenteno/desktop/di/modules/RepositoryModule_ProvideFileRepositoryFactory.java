/*
 * Produces IFileRepository for the LogicScope graph from two dependencies, a DatabaseService and a
 * ConnectApiService. Each get resolves both providers, the database first and the API service
 * second, because Java evaluates arguments left to right. It then passes both to the static
 * provideFileRepository, which delegates to the module and throws on a null result. The factory
 * holds only the module and the two providers and keeps no repository instance.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.file.IFileRepository;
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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class RepositoryModule_ProvideFileRepositoryFactory implements Factory<IFileRepository> {
  private final RepositoryModule module;

  private final Provider<DatabaseService> dbServiceProvider;

  // Resolved after dbServiceProvider inside get, so reordering the arguments in that call would
  // change which provider runs first.
  private final Provider<ConnectApiService> connectApiServiceProvider;

  public RepositoryModule_ProvideFileRepositoryFactory(RepositoryModule module,
      Provider<DatabaseService> dbServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider) {
    this.module = module;
    this.dbServiceProvider = dbServiceProvider;
    this.connectApiServiceProvider = connectApiServiceProvider;
  }

  @Override
  public IFileRepository get() {
    return provideFileRepository(module, dbServiceProvider.get(), connectApiServiceProvider.get());
  }

  public static RepositoryModule_ProvideFileRepositoryFactory create(RepositoryModule module,
      Provider<DatabaseService> dbServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider) {
    return new RepositoryModule_ProvideFileRepositoryFactory(module, dbServiceProvider, connectApiServiceProvider);
  }

  public static IFileRepository provideFileRepository(RepositoryModule instance,
      DatabaseService dbService, ConnectApiService connectApiService) {
    // The null check applies to the returned repository only, not to the two services passed in.
    return Preconditions.checkNotNullFromProvides(instance.provideFileRepository(dbService, connectApiService));
  }
}
