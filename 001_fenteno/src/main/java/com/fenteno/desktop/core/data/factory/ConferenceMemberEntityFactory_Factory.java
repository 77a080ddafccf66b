/*
 * Supplies ConferenceMemberEntityFactory objects to Dagger, each built around an IAgentRepository.
 * create stores a Provider rather than a repository, and each get call asks that Provider for a
 * repository and passes it to newInstance. newInstance can also be called directly when a
 * repository is already at hand.
 */
package com.fenteno.desktop.core.data.factory;

import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;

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
public final class ConferenceMemberEntityFactory_Factory implements Factory<ConferenceMemberEntityFactory> {
  // Set once in the constructor and read on every get call.
  private final Provider<IAgentRepository> agentRepositoryProvider;

  private ConferenceMemberEntityFactory_Factory(
      Provider<IAgentRepository> agentRepositoryProvider) {
    this.agentRepositoryProvider = agentRepositoryProvider;
  }

  @Override
  public ConferenceMemberEntityFactory get() {
    // The Provider is asked on each call, so whether the repository is shared or fresh depends on
    // how that Provider is bound.
    return newInstance(agentRepositoryProvider.get());
  }

  public static ConferenceMemberEntityFactory_Factory create(
      Provider<IAgentRepository> agentRepositoryProvider) {
    return new ConferenceMemberEntityFactory_Factory(agentRepositoryProvider);
  }

  public static ConferenceMemberEntityFactory newInstance(IAgentRepository agentRepository) {
    return new ConferenceMemberEntityFactory(agentRepository);
  }
}
