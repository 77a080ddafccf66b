/*
 * Builds an ITicketHistoryInteractor by taking the tickets, agent and current-user repositories
 * from their providers and passing them to the InteractorModule's provideTicketHistoryInteractor.
 * The factory holds only the module and three providers, so every get call resolves them anew and
 * asks the module for a fresh result. The static provide method is the one call into the module
 * and carries the null check for both paths.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.repositories.tickets.ITicketsRepository;
import com.fenteno.desktop.domain.interactors.tickets.ITicketHistoryInteractor;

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
    "KotlinInternalInJava",
    "cast"
})
public final class InteractorModule_ProvideTicketHistoryInteractorFactory implements Factory<ITicketHistoryInteractor> {
  private final InteractorModule module;

  // Its value becomes the module method's first argument, which is named ticketRepository there.
  private final Provider<ITicketsRepository> ticketRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  public InteractorModule_ProvideTicketHistoryInteractorFactory(InteractorModule module,
      Provider<ITicketsRepository> ticketRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider) {
    this.module = module;
    this.ticketRepositoryProvider = ticketRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
  }

  @Override
  public ITicketHistoryInteractor get() {
    // Providers are resolved tickets, agent, current user, left to right; a provider that throws
    // stops the call before the module runs.
    return provideTicketHistoryInteractor(module, ticketRepositoryProvider.get(), agentRepositoryProvider.get(), currentUserRepositoryProvider.get());
  }

  public static InteractorModule_ProvideTicketHistoryInteractorFactory create(
      InteractorModule module, Provider<ITicketsRepository> ticketRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider) {
    return new InteractorModule_ProvideTicketHistoryInteractorFactory(module, ticketRepositoryProvider, agentRepositoryProvider, currentUserRepositoryProvider);
  }

  public static ITicketHistoryInteractor provideTicketHistoryInteractor(InteractorModule instance,
      ITicketsRepository ticketRepository, IAgentRepository agentRepository,
      ICurrentUserRepository currentUserRepository) {
    // A null from the module becomes a NullPointerException here instead of a null interactor.
    return Preconditions.checkNotNullFromProvides(instance.provideTicketHistoryInteractor(ticketRepository, agentRepository, currentUserRepository));
  }
}
