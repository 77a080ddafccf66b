/*
 * Makes TicketHistoryInteractor instances from a tickets repository, an agent repository and a
 * current user repository, each obtained from a provider captured at create. Every get() resolves
 * the three providers in that order and builds a new interactor via newInstance.
 */
package com.fenteno.desktop.domain.domain.interactors.tickets;

import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.tickets.ITicketsRepository;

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
public final class TicketHistoryInteractor_Factory implements Factory<TicketHistoryInteractor> {
  // This field is named in the singular but holds the ITicketsRepository provider. It is passed
  // first to the interactor.
  private final Provider<ITicketsRepository> ticketRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private TicketHistoryInteractor_Factory(Provider<ITicketsRepository> ticketRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider) {
    this.ticketRepositoryProvider = ticketRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
  }

  @Override
  public TicketHistoryInteractor get() {
    return newInstance(ticketRepositoryProvider.get(), agentRepositoryProvider.get(), currentUserRepositoryProvider.get());
  }

  // This is the only way to obtain a factory, because the constructor is private.
  public static TicketHistoryInteractor_Factory create(
      Provider<ITicketsRepository> ticketRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider) {
    return new TicketHistoryInteractor_Factory(ticketRepositoryProvider, agentRepositoryProvider, currentUserRepositoryProvider);
  }

  // The parameter order mirrors the TicketHistoryInteractor constructor and the get() call above.
  public static TicketHistoryInteractor newInstance(ITicketsRepository ticketRepository,
      IAgentRepository agentRepository, ICurrentUserRepository currentUserRepository) {
    return new TicketHistoryInteractor(ticketRepository, agentRepository, currentUserRepository);
  }
}
