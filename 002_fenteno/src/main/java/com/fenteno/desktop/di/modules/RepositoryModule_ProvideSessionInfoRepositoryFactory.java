/*
 * Creates the session info repository from a database service alone, taking it from a provider on
 * each get and passing it to RepositoryModule.provideSessionInfoRepository. Callers that already
 * have a database service can use the static method instead.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.sessioninfo.ISessionInfoRepository;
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
    "KotlinInternalInJava"
})
public final class RepositoryModule_ProvideSessionInfoRepositoryFactory implements Factory<ISessionInfoRepository> {
  private final RepositoryModule module;

  private final Provider<DatabaseService> dbServiceProvider;

  public RepositoryModule_ProvideSessionInfoRepositoryFactory(RepositoryModule module,
      Provider<DatabaseService> dbServiceProvider) {
    this.module = module;
    this.dbServiceProvider = dbServiceProvider;
  }

  @Override
  public ISessionInfoRepository get() {
    // A new call to the module is made every time, so repeated get calls yield whatever the module
    // returns per call, not a stored instance.
    return provideSessionInfoRepository(module, dbServiceProvider.get());
  }

  public static RepositoryModule_ProvideSessionInfoRepositoryFactory create(
      RepositoryModule module, Provider<DatabaseService> dbServiceProvider) {
    return new RepositoryModule_ProvideSessionInfoRepositoryFactory(module, dbServiceProvider);
  }

  public static ISessionInfoRepository provideSessionInfoRepository(RepositoryModule instance,
      DatabaseService dbService) {
    // Enforces a non-null result by throwing NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideSessionInfoRepository(dbService));
  }
}
