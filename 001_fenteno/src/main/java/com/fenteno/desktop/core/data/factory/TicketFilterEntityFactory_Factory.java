/*
 * Supplies TicketFilterEntityFactory objects to Dagger's graph and has the most dependencies in
 * this package. create() stores providers for the agent, counterpart, current-user and
 * support-line repositories. Each get() resolves all four in that order and passes them to
 * newInstance(), which calls the four-argument constructor. Callers holding the repositories can
 * call newInstance() directly.
 */
package com.fenteno.desktop.core.data.factory;

import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository;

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
public final class TicketFilterEntityFactory_Factory implements Factory<TicketFilterEntityFactory> {
  // All four fields are providers rather than repositories, so nothing is looked up until get()
  // runs.
  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<ICounterpartRepository> counterpartRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  // Private; create() is the only way in, and it passes the providers in the same order they are
  // stored.
  private TicketFilterEntityFactory_Factory(Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider) {
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.counterpartRepositoryProvider = counterpartRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
  }

  @Override
  public TicketFilterEntityFactory get() {
    // Each call resolves all four providers, agent, counterpart, current user, then support line,
    // and returns a new TicketFilterEntityFactory. Nothing is cached, so repeated calls produce
    // distinct factories, each holding whatever the providers returned at that moment.
    return newInstance(agentRepositoryProvider.get(), counterpartRepositoryProvider.get(), currentUserRepositoryProvider.get(), supportLineRepositoryProvider.get());
  }

  public static TicketFilterEntityFactory_Factory create(
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider) {
    return new TicketFilterEntityFactory_Factory(agentRepositoryProvider, counterpartRepositoryProvider, currentUserRepositoryProvider, supportLineRepositoryProvider);
  }

  // Forwards its arguments to the constructor by position; adding, removing or reordering a
  // constructor parameter needs the same change here, in get(), in create() and in the fields.
  public static TicketFilterEntityFactory newInstance(IAgentRepository agentRepository,
      ICounterpartRepository counterpartRepository, ICurrentUserRepository currentUserRepository,
      ISupportLineRepository supportLineRepository) {
    return new TicketFilterEntityFactory(agentRepository, counterpartRepository, currentUserRepository, supportLineRepository);
  }
}
