/*
 * Supplies StatisticService objects built from four dependencies: a database service, a connect
 * API service, date-time utilities and a log service. create stores the four providers without
 * calling them. Each get call then reads all four and passes the results to newInstance, which
 * runs the constructor. No state is shared between calls apart from the provider references.
 */
package com.fenteno.desktop.core.data.services.statistic;

import com.fenteno.desktop.core.data.services.api.ConnectApiService;
import com.fenteno.desktop.core.data.services.database.DatabaseService;
import com.fenteno.desktop.date.interfaces.IDateTimeUtils;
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
    "KotlinInternalInJava"
})
public final class StatisticService_Factory implements Factory<StatisticService> {
  // The database and connect API dependencies are requested as concrete classes rather than
  // interfaces, so any substitute must be bound under those class types.
  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<ConnectApiService> connectApiServiceProvider;

  private final Provider<IDateTimeUtils> dateTimeUtilsProvider;

  private final Provider<ILogService> logServiceProvider;

  // Private, so create is the only way to build this factory.
  private StatisticService_Factory(Provider<DatabaseService> dbServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider, Provider<ILogService> logServiceProvider) {
    this.dbServiceProvider = dbServiceProvider;
    this.connectApiServiceProvider = connectApiServiceProvider;
    this.dateTimeUtilsProvider = dateTimeUtilsProvider;
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public StatisticService get() {
    // Providers are called left to right: database, then API, then date-time utils, then log
    // service. This order matters only if one provider's lookup has side effects that another
    // depends on. No instance is cached, so each call gives a new StatisticService.
    return newInstance(dbServiceProvider.get(), connectApiServiceProvider.get(), dateTimeUtilsProvider.get(), logServiceProvider.get());
  }

  public static StatisticService_Factory create(Provider<DatabaseService> dbServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider, Provider<ILogService> logServiceProvider) {
    return new StatisticService_Factory(dbServiceProvider, connectApiServiceProvider, dateTimeUtilsProvider, logServiceProvider);
  }

  // The four parameters have distinct types, so a mix-up in argument order fails to compile rather
  // than passing a wrong value.
  public static StatisticService newInstance(DatabaseService dbService,
      ConnectApiService connectApiService, IDateTimeUtils dateTimeUtils, ILogService logService) {
    return new StatisticService(dbService, connectApiService, dateTimeUtils, logService);
  }
}
