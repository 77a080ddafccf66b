/*
 * Supplies StatisticInteractor instances by pulling a statistic repository, an XMPP interactor and
 * a log service from three providers fixed at create time. It then hands them to newInstance, and
 * every get() call builds a fresh interactor.
 */
package com.fenteno.desktop.domain.domain.interactors.statistic;

import com.fenteno.desktop.core.data.repositories.statistic.IStatisticRepository;
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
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
public final class StatisticInteractor_Factory implements Factory<StatisticInteractor> {
  // These providers are held for the factory's lifetime and are consulted again on every get().
  private final Provider<IStatisticRepository> statisticRepositoryProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<ILogService> logServiceProvider;

  private StatisticInteractor_Factory(
      Provider<IStatisticRepository> statisticRepositoryProvider,
      Provider<IXmppInteractor> xmppInteractorProvider, Provider<ILogService> logServiceProvider) {
    this.statisticRepositoryProvider = statisticRepositoryProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public StatisticInteractor get() {
    return newInstance(statisticRepositoryProvider.get(), xmppInteractorProvider.get(), logServiceProvider.get());
  }

  // This is the sole entry point for making a factory, because the constructor is private.
  public static StatisticInteractor_Factory create(
      Provider<IStatisticRepository> statisticRepositoryProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ILogService> logServiceProvider) {
    return new StatisticInteractor_Factory(statisticRepositoryProvider, xmppInteractorProvider, logServiceProvider);
  }

  // This is a direct construction path for callers that already hold all three dependencies; no
  // provider is touched.
  public static StatisticInteractor newInstance(IStatisticRepository statisticRepository,
      IXmppInteractor xmppInteractor, ILogService logService) {
    return new StatisticInteractor(statisticRepository, xmppInteractor, logService);
  }
}
