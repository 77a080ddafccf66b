/*
 * Wraps a single IStatisticService provider in Dagger's Factory interface: create keeps the
 * provider, and each get resolves it and passes the service to newInstance, the one place in this
 * class where StatisticRepository is constructed.
 */
package com.fenteno.desktop.core.data.repositories.statistic;

import com.fenteno.desktop.core.data.services.statistic.IStatisticService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class StatisticRepository_Factory implements Factory<StatisticRepository> {
  private final Provider<IStatisticService> statisticServiceProvider;

  private StatisticRepository_Factory(Provider<IStatisticService> statisticServiceProvider) {
    this.statisticServiceProvider = statisticServiceProvider;
  }

  @Override
  public StatisticRepository get() {
    // Every get call queries the provider again, so two repositories share a service only if the
    // provider returns the same instance.
    return newInstance(statisticServiceProvider.get());
  }

  public static StatisticRepository_Factory create(
      Provider<IStatisticService> statisticServiceProvider) {
    return new StatisticRepository_Factory(statisticServiceProvider);
  }

  public static StatisticRepository newInstance(IStatisticService statisticService) {
    return new StatisticRepository(statisticService);
  }
}
