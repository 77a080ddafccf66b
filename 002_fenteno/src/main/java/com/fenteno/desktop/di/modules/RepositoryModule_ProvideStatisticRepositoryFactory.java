/*
 * Provides the statistic repository by taking a statistic service from its provider and giving it
 * to RepositoryModule.provideStatisticRepository. get resolves the service and builds the
 * repository on each call, with nothing cached here.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.statistic.IStatisticRepository;
import com.fenteno.desktop.data.services.statistic.IStatisticService;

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
public final class RepositoryModule_ProvideStatisticRepositoryFactory implements Factory<IStatisticRepository> {
  private final RepositoryModule module;

  private final Provider<IStatisticService> statisticServiceProvider;

  public RepositoryModule_ProvideStatisticRepositoryFactory(RepositoryModule module,
      Provider<IStatisticService> statisticServiceProvider) {
    this.module = module;
    this.statisticServiceProvider = statisticServiceProvider;
  }

  @Override
  public IStatisticRepository get() {
    // The service is requested only at this point, so any failure from its provider propagates out
    // of get before the module method runs.
    return provideStatisticRepository(module, statisticServiceProvider.get());
  }

  public static RepositoryModule_ProvideStatisticRepositoryFactory create(RepositoryModule module,
      Provider<IStatisticService> statisticServiceProvider) {
    return new RepositoryModule_ProvideStatisticRepositoryFactory(module, statisticServiceProvider);
  }

  public static IStatisticRepository provideStatisticRepository(RepositoryModule instance,
      IStatisticService statisticService) {
    // Null from the module is turned into a NullPointerException, so consumers always receive an
    // IStatisticRepository instance.
    return Preconditions.checkNotNullFromProvides(instance.provideStatisticRepository(statisticService));
  }
}
