/*
 * Builds the RDA preference repository from a context, a database service and the local preference
 * repository, which is itself supplied by a provider and so can come from
 * RepositoryModule_ProvidePreferenceRepositoryFactory. The local repository is resolved only
 * inside get, after the context and database service. Any dependency that the local repository
 * needs is therefore built during this call.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.preferences.ILocalPreferenceRepository;
import com.fenteno.desktop.data.services.database.DatabaseService;
import com.fenteno.desktop.utils.ApplicationContext;
import com.fenteno.rda.data.repositories.IRdaPreferenceRepository;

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
public final class RepositoryModule_ProvideRdaPreferenceRepositoryFactory implements Factory<IRdaPreferenceRepository> {
  private final RepositoryModule module;

  private final Provider<ApplicationContext> contextProvider;

  private final Provider<DatabaseService> dbServiceProvider;

  // Provider of the local preference repository; its get may build a new repository with its own
  // five dependencies each time this factory runs, unless the provider passed in caches.
  private final Provider<ILocalPreferenceRepository> localPreferenceRepositoryProvider;

  public RepositoryModule_ProvideRdaPreferenceRepositoryFactory(RepositoryModule module,
      Provider<ApplicationContext> contextProvider, Provider<DatabaseService> dbServiceProvider,
      Provider<ILocalPreferenceRepository> localPreferenceRepositoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.dbServiceProvider = dbServiceProvider;
    this.localPreferenceRepositoryProvider = localPreferenceRepositoryProvider;
  }

  @Override
  public IRdaPreferenceRepository get() {
    // Fetch order is context, database service, then local preference repository, and all three
    // must succeed before the module method runs.
    return provideRdaPreferenceRepository(module, contextProvider.get(), dbServiceProvider.get(), localPreferenceRepositoryProvider.get());
  }

  public static RepositoryModule_ProvideRdaPreferenceRepositoryFactory create(
      RepositoryModule module, Provider<ApplicationContext> contextProvider,
      Provider<DatabaseService> dbServiceProvider,
      Provider<ILocalPreferenceRepository> localPreferenceRepositoryProvider) {
    return new RepositoryModule_ProvideRdaPreferenceRepositoryFactory(module, contextProvider, dbServiceProvider, localPreferenceRepositoryProvider);
  }

  public static IRdaPreferenceRepository provideRdaPreferenceRepository(RepositoryModule instance,
      ApplicationContext context, DatabaseService dbService,
      ILocalPreferenceRepository localPreferenceRepository) {
    // Null from the module is rejected with NullPointerException instead of being passed on.
    return Preconditions.checkNotNullFromProvides(instance.provideRdaPreferenceRepository(context, dbService, localPreferenceRepository));
  }
}
