/*
 * Supplies IEndpointRepository to the LogicScope graph from a single DatabaseService dependency.
 * The component obtains the factory through create. Each get then resolves the service and
 * forwards it, with the stored module, to the static provideEndpointRepository, which invokes the
 * module and fails on a null result. Nothing is memoised in this class.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.endpoint.IEndpointRepository;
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
public final class RepositoryModule_ProvideEndpointRepositoryFactory implements Factory<IEndpointRepository> {
  private final RepositoryModule module;

  private final Provider<DatabaseService> dbServiceProvider;

  public RepositoryModule_ProvideEndpointRepositoryFactory(RepositoryModule module,
      Provider<DatabaseService> dbServiceProvider) {
    this.module = module;
    this.dbServiceProvider = dbServiceProvider;
  }

  @Override
  public IEndpointRepository get() {
    return provideEndpointRepository(module, dbServiceProvider.get());
  }

  // Works the same as the constructor: it only captures the module and provider and resolves
  // nothing, so the provider is first invoked when get runs.
  public static RepositoryModule_ProvideEndpointRepositoryFactory create(RepositoryModule module,
      Provider<DatabaseService> dbServiceProvider) {
    return new RepositoryModule_ProvideEndpointRepositoryFactory(module, dbServiceProvider);
  }

  public static IEndpointRepository provideEndpointRepository(RepositoryModule instance,
      DatabaseService dbService) {
    return Preconditions.checkNotNullFromProvides(instance.provideEndpointRepository(dbService));
  }
}
