/*
 * Supplies TicketEntityFactory objects to Dagger. create() keeps providers for the agent and
 * counterpart repositories. Each get() resolves both in that order and passes them to
 * newInstance(), which calls the constructor. newInstance() also lets callers build the factory
 * from repositories they already have.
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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TicketEntityFactory_Factory implements Factory<TicketEntityFactory> {
  // Providers are held unresolved so no repository is obtained until a factory is requested.
  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<ICounterpartRepository> counterpartRepositoryProvider;

  private TicketEntityFactory_Factory(Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider) {
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.counterpartRepositoryProvider = counterpartRepositoryProvider;
  }

  @Override
  public TicketEntityFactory get() {
    // Resolves both providers afresh on each call and returns a new TicketEntityFactory; nothing
    // is cached between calls.
    return newInstance(agentRepositoryProvider.get(), counterpartRepositoryProvider.get());
  }

  public static TicketEntityFactory_Factory create(
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider) {
    return new TicketEntityFactory_Factory(agentRepositoryProvider, counterpartRepositoryProvider);
  }

  // Arguments reach the constructor by position, agent before counterpart, so the order must match
  // its parameters.
  public static TicketEntityFactory newInstance(IAgentRepository agentRepository,
      ICounterpartRepository counterpartRepository) {
    return new TicketEntityFactory(agentRepository, counterpartRepository);
  }
}
