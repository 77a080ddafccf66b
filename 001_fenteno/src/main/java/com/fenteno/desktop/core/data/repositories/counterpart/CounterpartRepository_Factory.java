/*
 * Builds CounterpartRepository objects from six providers captured through create. Each get call
 * resolves every provider to an instance and passes the results to newInstance. newInstance simply
 * calls the repository constructor with those values in the same order. A caller holding ready
 * instances may call newInstance directly and skip the providers.
 */
package com.fenteno.desktop.core.data.repositories.counterpart;

import com.fenteno.desktop.core.data.factory.CounterpartEntityFactory;
import com.fenteno.desktop.core.data.factory.CounterpartShortEntityFactory;
import com.fenteno.desktop.core.data.factory.ResponsibleEntityFactory;
import com.fenteno.desktop.core.data.services.api.ConnectApiService;
import com.fenteno.desktop.core.data.services.database.DatabaseService;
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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class CounterpartRepository_Factory implements Factory<CounterpartRepository> {
  // The six providers are stored once and resolved only inside get, so creating this factory does
  // not construct any service or entity factory.
  private final Provider<ConnectApiService> connectApiServiceProvider;

  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<CounterpartShortEntityFactory> counterpartShortEntityFactoryProvider;

  private final Provider<CounterpartEntityFactory> counterpartEntityFactoryProvider;

  private final Provider<ResponsibleEntityFactory> responsibleEntityFactoryProvider;

  private final Provider<ILogService> logServiceProvider;

  // The constructor is private and reached only through create; it performs no checks on the
  // providers it stores.
  private CounterpartRepository_Factory(Provider<ConnectApiService> connectApiServiceProvider,
      Provider<DatabaseService> dbServiceProvider,
      Provider<CounterpartShortEntityFactory> counterpartShortEntityFactoryProvider,
      Provider<CounterpartEntityFactory> counterpartEntityFactoryProvider,
      Provider<ResponsibleEntityFactory> responsibleEntityFactoryProvider,
      Provider<ILogService> logServiceProvider) {
    this.connectApiServiceProvider = connectApiServiceProvider;
    this.dbServiceProvider = dbServiceProvider;
    this.counterpartShortEntityFactoryProvider = counterpartShortEntityFactoryProvider;
    this.counterpartEntityFactoryProvider = counterpartEntityFactoryProvider;
    this.responsibleEntityFactoryProvider = responsibleEntityFactoryProvider;
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public CounterpartRepository get() {
    // Every provider is resolved on each call, left to right. This factory caches nothing, so
    // repeated calls return separate repository objects. An exception from any provider stops
    // construction.
    return newInstance(connectApiServiceProvider.get(), dbServiceProvider.get(), counterpartShortEntityFactoryProvider.get(), counterpartEntityFactoryProvider.get(), responsibleEntityFactoryProvider.get(), logServiceProvider.get());
  }

  // Static entry point for wiring; the argument order mirrors the field order and the
  // constructor's.
  public static CounterpartRepository_Factory create(
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<DatabaseService> dbServiceProvider,
      Provider<CounterpartShortEntityFactory> counterpartShortEntityFactoryProvider,
      Provider<CounterpartEntityFactory> counterpartEntityFactoryProvider,
      Provider<ResponsibleEntityFactory> responsibleEntityFactoryProvider,
      Provider<ILogService> logServiceProvider) {
    return new CounterpartRepository_Factory(connectApiServiceProvider, dbServiceProvider, counterpartShortEntityFactoryProvider, counterpartEntityFactoryProvider, responsibleEntityFactoryProvider, logServiceProvider);
  }

  // This takes plain instances rather than providers, so it can be used outside the graph, for
  // example to build a repository from hand-made dependencies.
  public static CounterpartRepository newInstance(ConnectApiService connectApiService,
      DatabaseService dbService,
      CounterpartShortEntityFactory counterpartShortEntityFactory,
      CounterpartEntityFactory counterpartEntityFactory,
      ResponsibleEntityFactory responsibleEntityFactory, ILogService logService) {
    return new CounterpartRepository(connectApiService, dbService, counterpartShortEntityFactory, counterpartEntityFactory, responsibleEntityFactory, logService);
  }
}
