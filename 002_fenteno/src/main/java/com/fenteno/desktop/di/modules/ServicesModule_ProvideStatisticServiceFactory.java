/*
 * Supplies IStatisticService to Dagger by resolving a DatabaseService and a ConnectApiService and
 * passing both to the module's provideStatisticService method. get() asks both providers on every
 * call and delegates to the static method, which owns the null check.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.services.api.ConnectApiService;
import com.fenteno.desktop.data.services.database.DatabaseService;
import com.fenteno.desktop.data.services.statistic.IStatisticService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ServicesModule_ProvideStatisticServiceFactory implements Factory<IStatisticService> {
  private final ServicesModule module;

  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<ConnectApiService> connectApiServiceProvider;

  public ServicesModule_ProvideStatisticServiceFactory(ServicesModule module,
      Provider<DatabaseService> dbServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider) {
    this.module = module;
    this.dbServiceProvider = dbServiceProvider;
    this.connectApiServiceProvider = connectApiServiceProvider;
  }

  @Override
  public IStatisticService get() {
    // The database provider is resolved before the API provider. If either one throws, the module
    // method is not reached.
    return provideStatisticService(module, dbServiceProvider.get(), connectApiServiceProvider.get());
  }

  public static ServicesModule_ProvideStatisticServiceFactory create(ServicesModule module,
      Provider<DatabaseService> dbServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider) {
    return new ServicesModule_ProvideStatisticServiceFactory(module, dbServiceProvider, connectApiServiceProvider);
  }

  public static IStatisticService provideStatisticService(ServicesModule instance,
      DatabaseService dbService, ConnectApiService connectApiService) {
    // If the module returns null, a NullPointerException is thrown here. Otherwise the value goes
    // back unchanged and is not kept for later calls.
    return Preconditions.checkNotNullFromProvides(instance.provideStatisticService(dbService, connectApiService));
  }
}
