/*
 * Builds the local preference repository by taking a context, database service, connect API
 * service, autorun service and registry service from five providers and handing them to
 * RepositoryModule.providePreferenceRepository. A component makes one factory through create or
 * the constructor, then calls get whenever it needs the repository. The static
 * providePreferenceRepository serves callers that already hold the five objects. The LogicScope
 * named in the scope metadata is not applied here: each get call runs the module method again.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.preferences.ILocalPreferenceRepository;
import com.fenteno.desktop.data.services.IAutorunService;
import com.fenteno.desktop.data.services.api.ConnectApiService;
import com.fenteno.desktop.data.services.database.DatabaseService;
import com.fenteno.desktop.data.services.registry.RegistryService;
import com.fenteno.desktop.utils.ApplicationContext;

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
public final class RepositoryModule_ProvidePreferenceRepositoryFactory implements Factory<ILocalPreferenceRepository> {
  // Module whose providePreferenceRepository does the construction; this class only forwards to it
  // and never checks it for null.
  private final RepositoryModule module;

  private final Provider<ApplicationContext> contextProvider;

  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<ConnectApiService> connectApiServiceProvider;

  private final Provider<IAutorunService> autorunServiceProvider;

  private final Provider<RegistryService> registryServiceProvider;

  public RepositoryModule_ProvidePreferenceRepositoryFactory(RepositoryModule module,
      Provider<ApplicationContext> contextProvider, Provider<DatabaseService> dbServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<IAutorunService> autorunServiceProvider,
      Provider<RegistryService> registryServiceProvider) {
    // Only stores the providers; none is invoked until get runs, so building the factory creates
    // no dependency.
    this.module = module;
    this.contextProvider = contextProvider;
    this.dbServiceProvider = dbServiceProvider;
    this.connectApiServiceProvider = connectApiServiceProvider;
    this.autorunServiceProvider = autorunServiceProvider;
    this.registryServiceProvider = registryServiceProvider;
  }

  @Override
  public ILocalPreferenceRepository get() {
    // Arguments are evaluated left to right, so context, database, API, autorun and registry are
    // fetched in that order; if any provider throws, the module method is never reached.
    return providePreferenceRepository(module, contextProvider.get(), dbServiceProvider.get(), connectApiServiceProvider.get(), autorunServiceProvider.get(), registryServiceProvider.get());
  }

  public static RepositoryModule_ProvidePreferenceRepositoryFactory create(RepositoryModule module,
      Provider<ApplicationContext> contextProvider, Provider<DatabaseService> dbServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<IAutorunService> autorunServiceProvider,
      Provider<RegistryService> registryServiceProvider) {
    // Same result as the constructor, offered as a static entry point.
    return new RepositoryModule_ProvidePreferenceRepositoryFactory(module, contextProvider, dbServiceProvider, connectApiServiceProvider, autorunServiceProvider, registryServiceProvider);
  }

  public static ILocalPreferenceRepository providePreferenceRepository(RepositoryModule instance,
      ApplicationContext context, DatabaseService dbService, ConnectApiService connectApiService,
      IAutorunService autorunService, RegistryService registryService) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so get
    // never hands back a null repository.
    return Preconditions.checkNotNullFromProvides(instance.providePreferenceRepository(context, dbService, connectApiService, autorunService, registryService));
  }
}
