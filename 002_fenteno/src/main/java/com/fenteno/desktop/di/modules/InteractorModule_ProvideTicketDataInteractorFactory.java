/*
 * Supplies an ITicketDataInteractor by taking seven repositories from their providers and passing
 * them, with the InteractorModule instance, into that module's provideTicketDataInteractor method.
 * The constructor, or create, stores the providers once. After that, each get call fetches fresh
 * provider results and asks the module to build the interactor again. The static
 * provideTicketDataInteractor is the only place the module is called, so the provider path and
 * direct callers share its null check.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.data.repositories.chatdraft.IChatDraftRepository;
import com.fenteno.desktop.data.repositories.client.IClientUserRepository;
import com.fenteno.desktop.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.desktop.data.repositories.tickets.ITicketsRepository;
import com.fenteno.desktop.domain.interactors.tickets.ITicketDataInteractor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The scope is only named here; get keeps nothing, so any reuse of one interactor has to come from
 * whatever wraps this factory.
 */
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
public final class InteractorModule_ProvideTicketDataInteractorFactory implements Factory<ITicketDataInteractor> {
  // The receiver for every provides call; it is not replaced after construction.
  private final InteractorModule module;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<ITicketsRepository> ticketsRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<IClientUserRepository> clientUserRepositoryProvider;

  private final Provider<ICounterpartRepository> counterpartRepositoryProvider;

  private final Provider<IChatDraftRepository> chatDraftRepositoryProvider;

  // The parameter order here is the order in which get passes values on: current user, tickets,
  // agent, support line, client user, counterpart, chat draft.
  public InteractorModule_ProvideTicketDataInteractorFactory(InteractorModule module,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ITicketsRepository> ticketsRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<IChatDraftRepository> chatDraftRepositoryProvider) {
    this.module = module;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.ticketsRepositoryProvider = ticketsRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.clientUserRepositoryProvider = clientUserRepositoryProvider;
    this.counterpartRepositoryProvider = counterpartRepositoryProvider;
    this.chatDraftRepositoryProvider = chatDraftRepositoryProvider;
  }

  @Override
  public ITicketDataInteractor get() {
    // Each provider is asked exactly once per get call, left to right, and one that throws stops
    // the rest before the module is called. For example, if agentRepositoryProvider throws, the
    // current-user and tickets providers have already run, but the support-line, client-user,
    // counterpart and chat-draft providers have not.
    return provideTicketDataInteractor(module, currentUserRepositoryProvider.get(), ticketsRepositoryProvider.get(), agentRepositoryProvider.get(), supportLineRepositoryProvider.get(), clientUserRepositoryProvider.get(), counterpartRepositoryProvider.get(), chatDraftRepositoryProvider.get());
  }

  // Same as the constructor, with no added checks; a null provider shows up only when get
  // dereferences it.
  public static InteractorModule_ProvideTicketDataInteractorFactory create(
      InteractorModule module,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ITicketsRepository> ticketsRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<IChatDraftRepository> chatDraftRepositoryProvider) {
    return new InteractorModule_ProvideTicketDataInteractorFactory(module, currentUserRepositoryProvider, ticketsRepositoryProvider, agentRepositoryProvider, supportLineRepositoryProvider, clientUserRepositoryProvider, counterpartRepositoryProvider, chatDraftRepositoryProvider);
  }

  public static ITicketDataInteractor provideTicketDataInteractor(InteractorModule instance,
      ICurrentUserRepository currentUserRepository, ITicketsRepository ticketsRepository,
      IAgentRepository agentRepository, ISupportLineRepository supportLineRepository,
      IClientUserRepository clientUserRepository, ICounterpartRepository counterpartRepository,
      IChatDraftRepository chatDraftRepository) {
    // A null result from the module method raises a NullPointerException here, so get never
    // returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideTicketDataInteractor(currentUserRepository, ticketsRepository, agentRepository, supportLineRepository, clientUserRepository, counterpartRepository, chatDraftRepository));
  }
}
