/*
 * Builds ColleagueSideInteractor objects from four repository providers for Dagger's dependency
 * graph. The graph calls create once with the providers, then calls get each time an interactor is
 * needed. get resolves every provider and hands the results to newInstance, the one place that
 * calls the interactor's constructor.
 */
package com.fenteno.desktop.domain.domain.interactors.side.colleague;

import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.colleague.IColleagueRepository;
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The metadata annotations carry no value, so this binding has no scope and no qualifier. Whether
 * repositories are shared between interactors depends on the providers passed in.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ColleagueSideInteractor_Factory implements Factory<ColleagueSideInteractor> {
  private final Provider<IColleagueRepository> colleagueRepositoryProvider;

  private final Provider<ICounterpartRepository> counterpartRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  /**
   * Private, so create is the only way to build the factory. The providers are stored without
   * checks, so a null provider fails with a NullPointerException only at the first get.
   */
  private ColleagueSideInteractor_Factory(
      Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider) {
    this.colleagueRepositoryProvider = colleagueRepositoryProvider;
    this.counterpartRepositoryProvider = counterpartRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
  }

  @Override
  public ColleagueSideInteractor get() {
    // Each call resolves all four providers again and returns a new interactor. The providers are
    // read in the same order as newInstance's parameters.
    return newInstance(colleagueRepositoryProvider.get(), counterpartRepositoryProvider.get(), currentUserRepositoryProvider.get(), agentRepositoryProvider.get());
  }

  public static ColleagueSideInteractor_Factory create(
      Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider) {
    return new ColleagueSideInteractor_Factory(colleagueRepositoryProvider, counterpartRepositoryProvider, currentUserRepositoryProvider, agentRepositoryProvider);
  }

  /**
   * Lets a caller that already holds the four repositories build an interactor without going
   * through providers.
   */
  public static ColleagueSideInteractor newInstance(IColleagueRepository colleagueRepository,
      ICounterpartRepository counterpartRepository, ICurrentUserRepository currentUserRepository,
      IAgentRepository agentRepository) {
    return new ColleagueSideInteractor(colleagueRepository, counterpartRepository, currentUserRepository, agentRepository);
  }
}
