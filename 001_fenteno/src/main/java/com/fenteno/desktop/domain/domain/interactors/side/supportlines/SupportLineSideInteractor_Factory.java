/*
 * Builds SupportLineSideInteractor objects from five dependency providers: support line, current
 * user, agent and counterpart repositories plus a locale service. A caller wires the providers in
 * once through create. Each later get() resolves every provider and passes the five results to
 * newInstance, which is the one place the interactor constructor is called. newInstance can also
 * be called directly with dependencies that are already resolved, skipping the providers entirely.
 */
package com.fenteno.desktop.domain.domain.interactors.side.supportlines;

import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.desktop.services.locale.ILocale;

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
public final class SupportLineSideInteractor_Factory implements Factory<SupportLineSideInteractor> {
  // The provider fields are final and set only by the private constructor, so one factory keeps
  // the same five sources for its whole life.
  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<ICounterpartRepository> counterpartRepositoryProvider;

  private final Provider<ILocale> localeServiceProvider;

  private SupportLineSideInteractor_Factory(
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<ILocale> localeServiceProvider) {
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.counterpartRepositoryProvider = counterpartRepositoryProvider;
    this.localeServiceProvider = localeServiceProvider;
  }

  @Override
  public SupportLineSideInteractor get() {
    return newInstance(supportLineRepositoryProvider.get(), currentUserRepositoryProvider.get(), agentRepositoryProvider.get(), counterpartRepositoryProvider.get(), localeServiceProvider.get());
  }

  // This is the only way to obtain a factory, because the constructor is private. All five
  // parameters have distinct types, so a swapped argument fails to compile rather than silently
  // misrouting a dependency.
  public static SupportLineSideInteractor_Factory create(
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<ILocale> localeServiceProvider) {
    return new SupportLineSideInteractor_Factory(supportLineRepositoryProvider, currentUserRepositoryProvider, agentRepositoryProvider, counterpartRepositoryProvider, localeServiceProvider);
  }

  // The parameter order mirrors both get() and the interactor constructor; keep all three in step
  // when a dependency is added or removed.
  public static SupportLineSideInteractor newInstance(ISupportLineRepository supportLineRepository,
      ICurrentUserRepository currentUserRepository, IAgentRepository agentRepository,
      ICounterpartRepository counterpartRepository, ILocale localeService) {
    return new SupportLineSideInteractor(supportLineRepository, currentUserRepository, agentRepository, counterpartRepository, localeService);
  }
}
