/*
 * Supplies CurrentUserEntityFactory objects to Dagger, each of which needs both an
 * IAgentRepository and an ICounterpartRepository. create keeps one Provider for each, and get
 * resolves both on every call before passing them to newInstance. newInstance can also be used
 * directly with two ready repositories.
 */
package com.fenteno.desktop.core.data.factory;

import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository;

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
public final class CurrentUserEntityFactory_Factory implements Factory<CurrentUserEntityFactory> {
  // Source of the first constructor argument, resolved anew on each get call.
  private final Provider<IAgentRepository> agentRepositoryProvider;

  // Source of the second constructor argument, resolved right after the agent repository.
  private final Provider<ICounterpartRepository> counterpartRepositoryProvider;

  private CurrentUserEntityFactory_Factory(Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider) {
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.counterpartRepositoryProvider = counterpartRepositoryProvider;
  }

  @Override
  public CurrentUserEntityFactory get() {
    // The agent repository is fetched before the counterpart repository, and the arguments must
    // stay in that order to match newInstance and the constructor.
    return newInstance(agentRepositoryProvider.get(), counterpartRepositoryProvider.get());
  }

  // Unlike the no-argument factories, create builds a new factory object on every call rather than
  // returning a shared one.
  public static CurrentUserEntityFactory_Factory create(
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider) {
    return new CurrentUserEntityFactory_Factory(agentRepositoryProvider, counterpartRepositoryProvider);
  }

  public static CurrentUserEntityFactory newInstance(IAgentRepository agentRepository,
      ICounterpartRepository counterpartRepository) {
    return new CurrentUserEntityFactory(agentRepository, counterpartRepository);
  }
}
