/*
 * Builds AdvertisingSupportLineEntityFactory objects for a Dagger object graph from three
 * repository providers: counterpart, current user and agent. The static create method wraps the
 * providers. get resolves each one and hands the results to newInstance, which calls the
 * constructor directly. The providers are only held until get runs, so wiring this factory does
 * not fetch any repository.
 */
package com.fenteno.desktop.core.data.factory;

import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;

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
public final class AdvertisingSupportLineEntityFactory_Factory implements Factory<AdvertisingSupportLineEntityFactory> {
  // Stored unresolved and asked for a value on every get call, so the provider's own instance
  // policy decides which repository each new object receives.
  private final Provider<ICounterpartRepository> counterpartRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private AdvertisingSupportLineEntityFactory_Factory(
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider) {
    this.counterpartRepositoryProvider = counterpartRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
  }

  @Override
  public AdvertisingSupportLineEntityFactory get() {
    // Java evaluates arguments left to right, so the providers are queried in the order
    // counterpart, current user, agent. Each call yields a separate object from newInstance.
    return newInstance(
        counterpartRepositoryProvider.get(),
        currentUserRepositoryProvider.get(),
        agentRepositoryProvider.get());
  }

  public static AdvertisingSupportLineEntityFactory_Factory create(
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider) {
    return new AdvertisingSupportLineEntityFactory_Factory(counterpartRepositoryProvider, currentUserRepositoryProvider, agentRepositoryProvider);
  }

  public static AdvertisingSupportLineEntityFactory newInstance(
      ICounterpartRepository counterpartRepository, ICurrentUserRepository currentUserRepository,
      IAgentRepository agentRepository) {
    return new AdvertisingSupportLineEntityFactory(counterpartRepository, currentUserRepository, agentRepository);
  }
}
