/*
 * Supplies IStatisticInteractor instances. Each get() resolves one IStatisticRepository and
 * forwards it, with the stored InteractorModule, to the static provideStatisticInteractor. That
 * method calls the module and rejects a null result, and nothing is cached between calls.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.statistic.IStatisticRepository;
import com.fenteno.desktop.domain.interactors.statistic.IStatisticInteractor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The scope is recorded as metadata only. Every get() on this factory reaches the module again.
 */
@ScopeMetadata("com.fenteno.desktop.di.scopes.LogicScope")
@QualifierMetadata
@DaggerGenerated
public final class InteractorModule_ProvideStatisticInteractorFactory implements Factory<IStatisticInteractor> {
  private final InteractorModule module;

  private final Provider<IStatisticRepository> statisticRepositoryProvider;

  public InteractorModule_ProvideStatisticInteractorFactory(InteractorModule module,
      Provider<IStatisticRepository> statisticRepositoryProvider) {
    this.module = module;
    this.statisticRepositoryProvider = statisticRepositoryProvider;
  }

  @Override
  public IStatisticInteractor get() {
    // The statistic repository comes from its provider on every call, so this factory does not
    // decide whether that repository is shared.
    return provideStatisticInteractor(module, statisticRepositoryProvider.get());
  }

  public static InteractorModule_ProvideStatisticInteractorFactory create(InteractorModule module,
      Provider<IStatisticRepository> statisticRepositoryProvider) {
    return new InteractorModule_ProvideStatisticInteractorFactory(module, statisticRepositoryProvider);
  }

  public static IStatisticInteractor provideStatisticInteractor(InteractorModule instance,
      IStatisticRepository statisticRepository) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so callers
    // never receive null from this path.
    return Preconditions.checkNotNullFromProvides(instance.provideStatisticInteractor(statisticRepository));
  }
}
