/*
 * Builds LocalPreferenceRepository instances for Dagger. create stores ten providers, and each
 * get() takes one value from every provider in a fixed order and hands them to newInstance, which
 * calls the repository constructor. The factory holds no repository of its own, so each get()
 * yields a new repository. Whether the ten dependencies are shared between calls depends on how
 * their providers are bound elsewhere. newInstance can also be called directly with ready-made
 * dependencies, bypassing the providers entirely.
 */
package com.fenteno.desktop.core.data.repositories.preferences;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.factory.CurrentUserApplicationPreferenceEntityFactory;
import com.fenteno.desktop.core.data.factory.GlobalApplicationPreferenceEntityFactory;
import com.fenteno.desktop.core.data.services.IAutorunService;
import com.fenteno.desktop.core.data.services.api.ConnectApiService;
import com.fenteno.desktop.core.data.services.database.DatabaseService;
import com.fenteno.desktop.core.data.services.registry.RegistryService;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.rda.core.data.services.api.NoIPApiService;
import com.fenteno.rda.core.data.services.noip.NoIPService;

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
public final class LocalPreferenceRepository_Factory implements Factory<LocalPreferenceRepository> {
  // Each provider field is final and set once by the constructor, with no null check here. A null
  // provider therefore fails only when get() dereferences it, not when the factory is built.
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<ConnectApiService> connectApiServiceProvider;

  private final Provider<NoIPApiService> noipApiServiceProvider;

  private final Provider<NoIPService> noipServiceProvider;

  private final Provider<IAutorunService> autorunServiceProvider;

  private final Provider<RegistryService> registryServiceProvider;

  private final Provider<CurrentUserApplicationPreferenceEntityFactory> currentUserApplicationPreferenceEntityFactoryProvider;

  private final Provider<GlobalApplicationPreferenceEntityFactory> globalApplicationPreferenceEntityFactoryProvider;

  private final Provider<ILogService> logServiceProvider;

  // Private, so instances come only through create. The parameter order mirrors the field
  // declarations and the argument list of create, since all ten are passed by position.
  private LocalPreferenceRepository_Factory(Provider<IApplicationContext> contextProvider,
      Provider<DatabaseService> dbServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<NoIPApiService> noipApiServiceProvider, Provider<NoIPService> noipServiceProvider,
      Provider<IAutorunService> autorunServiceProvider,
      Provider<RegistryService> registryServiceProvider,
      Provider<CurrentUserApplicationPreferenceEntityFactory> currentUserApplicationPreferenceEntityFactoryProvider,
      Provider<GlobalApplicationPreferenceEntityFactory> globalApplicationPreferenceEntityFactoryProvider,
      Provider<ILogService> logServiceProvider) {
    this.contextProvider = contextProvider;
    this.dbServiceProvider = dbServiceProvider;
    this.connectApiServiceProvider = connectApiServiceProvider;
    this.noipApiServiceProvider = noipApiServiceProvider;
    this.noipServiceProvider = noipServiceProvider;
    this.autorunServiceProvider = autorunServiceProvider;
    this.registryServiceProvider = registryServiceProvider;
    this.currentUserApplicationPreferenceEntityFactoryProvider = currentUserApplicationPreferenceEntityFactoryProvider;
    this.globalApplicationPreferenceEntityFactoryProvider = globalApplicationPreferenceEntityFactoryProvider;
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public LocalPreferenceRepository get() {
    // Each call resolves all ten providers from left to right, in the order of the repository
    // constructor's parameters. If any provider throws, the rest are not resolved and no
    // repository is built.
    return newInstance(contextProvider.get(), dbServiceProvider.get(), connectApiServiceProvider.get(), noipApiServiceProvider.get(), noipServiceProvider.get(), autorunServiceProvider.get(), registryServiceProvider.get(), currentUserApplicationPreferenceEntityFactoryProvider.get(), globalApplicationPreferenceEntityFactoryProvider.get(), logServiceProvider.get());
  }

  // Static entry point for assembling the factory. It only stores the providers and resolves none
  // of them, so no dependency is created until get() is called.
  public static LocalPreferenceRepository_Factory create(Provider<IApplicationContext> contextProvider,
      Provider<DatabaseService> dbServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<NoIPApiService> noipApiServiceProvider, Provider<NoIPService> noipServiceProvider,
      Provider<IAutorunService> autorunServiceProvider,
      Provider<RegistryService> registryServiceProvider,
      Provider<CurrentUserApplicationPreferenceEntityFactory> currentUserApplicationPreferenceEntityFactoryProvider,
      Provider<GlobalApplicationPreferenceEntityFactory> globalApplicationPreferenceEntityFactoryProvider,
      Provider<ILogService> logServiceProvider) {
    return new LocalPreferenceRepository_Factory(contextProvider, dbServiceProvider, connectApiServiceProvider, noipApiServiceProvider, noipServiceProvider, autorunServiceProvider, registryServiceProvider, currentUserApplicationPreferenceEntityFactoryProvider, globalApplicationPreferenceEntityFactoryProvider, logServiceProvider);
  }

  // Calls the constructor with dependencies that are already resolved, for callers that want a
  // repository without going through providers. It is the single place that must follow any change
  // to the repository constructor's signature.
  public static LocalPreferenceRepository newInstance(IApplicationContext context,
      DatabaseService dbService, ConnectApiService connectApiService,
      NoIPApiService noipApiService, NoIPService noipService, IAutorunService autorunService,
      RegistryService registryService,
      CurrentUserApplicationPreferenceEntityFactory currentUserApplicationPreferenceEntityFactory,
      GlobalApplicationPreferenceEntityFactory globalApplicationPreferenceEntityFactory,
      ILogService logService) {
    return new LocalPreferenceRepository(context, dbService, connectApiService, noipApiService, noipService, autorunService, registryService, currentUserApplicationPreferenceEntityFactory, globalApplicationPreferenceEntityFactory, logService);
  }
}
