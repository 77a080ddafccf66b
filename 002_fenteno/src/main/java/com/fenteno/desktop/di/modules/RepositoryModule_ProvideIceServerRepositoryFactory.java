/*
 * Delivers IIceServerRepository objects for the LogicScope graph. The component creates the
 * factory through create, passing the module and a DatabaseService provider. Every get then pulls
 * the service and hands it to the static provideIceServerRepository, which runs the module method
 * and throws NullPointerException on null. Because this class stores no result, each get makes a
 * fresh module call.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.iceserver.IIceServerRepository;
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
public final class RepositoryModule_ProvideIceServerRepositoryFactory implements Factory<IIceServerRepository> {
  private final RepositoryModule module;

  private final Provider<DatabaseService> dbServiceProvider;

  public RepositoryModule_ProvideIceServerRepositoryFactory(RepositoryModule module,
      Provider<DatabaseService> dbServiceProvider) {
    this.module = module;
    this.dbServiceProvider = dbServiceProvider;
  }

  @Override
  public IIceServerRepository get() {
    return provideIceServerRepository(module, dbServiceProvider.get());
  }

  public static RepositoryModule_ProvideIceServerRepositoryFactory create(RepositoryModule module,
      Provider<DatabaseService> dbServiceProvider) {
    return new RepositoryModule_ProvideIceServerRepositoryFactory(module, dbServiceProvider);
  }

  // Can also be called directly with an already resolved DatabaseService, which skips the
  // provider; the null check on the result still applies.
  public static IIceServerRepository provideIceServerRepository(RepositoryModule instance,
      DatabaseService dbService) {
    return Preconditions.checkNotNullFromProvides(instance.provideIceServerRepository(dbService));
  }
}
