/*
 * Assembles LocalPreferenceRepository objects for Dagger from eight providers: the application
 * context, database, connect API, autorun, registry, two preference entity factories and logging.
 * The static create method stores the providers. The instance get method resolves every one and
 * hands the values to newInstance, which forwards them to the constructor in the same order. The
 * factory keeps no instance of its own, so each get call constructs a new repository, and any
 * sharing of the dependencies is up to the providers passed in.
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
  // The eight provider fields are fixed at construction and never replaced, and their order here
  // is the order in which get resolves them.
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<ConnectApiService> connectApiServiceProvider;

  private final Provider<IAutorunService> autorunServiceProvider;

  private final Provider<RegistryService> registryServiceProvider;

  private final Provider<CurrentUserApplicationPreferenceEntityFactory> currentUserApplicationPreferenceEntityFactoryProvider;

  private final Provider<GlobalApplicationPreferenceEntityFactory> globalApplicationPreferenceEntityFactoryProvider;

  private final Provider<ILogService> logServiceProvider;

  // Private, so instances come only through create; it stores the providers without calling them,
  // so no dependency is built until get runs.
  private LocalPreferenceRepository_Factory(Provider<IApplicationContext> contextProvider,
      Provider<DatabaseService> dbServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<IAutorunService> autorunServiceProvider,
      Provider<RegistryService> registryServiceProvider,
      Provider<CurrentUserApplicationPreferenceEntityFactory> currentUserApplicationPreferenceEntityFactoryProvider,
      Provider<GlobalApplicationPreferenceEntityFactory> globalApplicationPreferenceEntityFactoryProvider,
      Provider<ILogService> logServiceProvider) {
    this.contextProvider = contextProvider;
    this.dbServiceProvider = dbServiceProvider;
    this.connectApiServiceProvider = connectApiServiceProvider;
    this.autorunServiceProvider = autorunServiceProvider;
    this.registryServiceProvider = registryServiceProvider;
    this.currentUserApplicationPreferenceEntityFactoryProvider = currentUserApplicationPreferenceEntityFactoryProvider;
    this.globalApplicationPreferenceEntityFactoryProvider = globalApplicationPreferenceEntityFactoryProvider;
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public LocalPreferenceRepository get() {
    // Arguments are evaluated left to right, so contextProvider is resolved first and
    // logServiceProvider last. If any provider throws, the providers after it are not called and
    // no repository is created.
    return newInstance(contextProvider.get(), dbServiceProvider.get(), connectApiServiceProvider.get(), autorunServiceProvider.get(), registryServiceProvider.get(), currentUserApplicationPreferenceEntityFactoryProvider.get(), globalApplicationPreferenceEntityFactoryProvider.get(), logServiceProvider.get());
  }

  // Public entry point for component code to obtain a factory. It only calls the private
  // constructor, so a null provider is accepted here and fails only when get later dereferences
  // it.
  public static LocalPreferenceRepository_Factory create(Provider<IApplicationContext> contextProvider,
      Provider<DatabaseService> dbServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<IAutorunService> autorunServiceProvider,
      Provider<RegistryService> registryServiceProvider,
      Provider<CurrentUserApplicationPreferenceEntityFactory> currentUserApplicationPreferenceEntityFactoryProvider,
      Provider<GlobalApplicationPreferenceEntityFactory> globalApplicationPreferenceEntityFactoryProvider,
      Provider<ILogService> logServiceProvider) {
    return new LocalPreferenceRepository_Factory(contextProvider, dbServiceProvider, connectApiServiceProvider, autorunServiceProvider, registryServiceProvider, currentUserApplicationPreferenceEntityFactoryProvider, globalApplicationPreferenceEntityFactoryProvider, logServiceProvider);
  }

  // Lets callers that already hold the eight dependencies build a repository without providers. It
  // adds nothing beyond calling the constructor with the values in the order received.
  public static LocalPreferenceRepository newInstance(IApplicationContext context,
      DatabaseService dbService, ConnectApiService connectApiService,
      IAutorunService autorunService, RegistryService registryService,
      CurrentUserApplicationPreferenceEntityFactory currentUserApplicationPreferenceEntityFactory,
      GlobalApplicationPreferenceEntityFactory globalApplicationPreferenceEntityFactory,
      ILogService logService) {
    return new LocalPreferenceRepository(context, dbService, connectApiService, autorunService, registryService, currentUserApplicationPreferenceEntityFactory, globalApplicationPreferenceEntityFactory, logService);
  }
}
