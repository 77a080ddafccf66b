/*
 * Builds TicketFilesInteractor objects from five dependency providers. create() wraps the
 * providers, and each get() asks every provider for one value, in constructor order, and passes
 * them to newInstance(). The factory holds no built interactor, so every get() returns a new
 * TicketFilesInteractor.
 */
package com.fenteno.desktop.domain.domain.interactors.tickets;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.tickets.files.ITicketFilesRepository;
import com.fenteno.desktop.domain.domain.xmpp.IXmppController;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Both metadata annotations are left without values, so no scope and no qualifier are recorded for
 * this binding.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TicketFilesInteractor_Factory implements Factory<TicketFilesInteractor> {
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<ITicketFilesRepository> ticketFilesRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<IXmppController> xmppControllerProvider;

  /**
   * Private, so create() is the only way in from outside; the providers are stored but not called,
   * and nothing is built before get().
   */
  private TicketFilesInteractor_Factory(
      Provider<IApplicationContext> contextProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ITicketFilesRepository> ticketFilesRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IXmppController> xmppControllerProvider) {
    this.contextProvider = contextProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.ticketFilesRepositoryProvider = ticketFilesRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.xmppControllerProvider = xmppControllerProvider;
  }

  @Override
  public TicketFilesInteractor get() {
    // An exception from any provider ends the call before later providers are asked and before the
    // interactor exists.
    return newInstance(
        contextProvider.get(),
        currentUserRepositoryProvider.get(),
        ticketFilesRepositoryProvider.get(),
        agentRepositoryProvider.get(),
        xmppControllerProvider.get());
  }

  public static TicketFilesInteractor_Factory create(
      Provider<IApplicationContext> contextProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ITicketFilesRepository> ticketFilesRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IXmppController> xmppControllerProvider) {
    return new TicketFilesInteractor_Factory(
        contextProvider,
        currentUserRepositoryProvider,
        ticketFilesRepositoryProvider,
        agentRepositoryProvider,
        xmppControllerProvider);
  }

  /**
   * Builds the interactor from dependencies the caller already holds, passing them through
   * unchanged and in the same order.
   */
  public static TicketFilesInteractor newInstance(
      IApplicationContext context,
      ICurrentUserRepository currentUserRepository,
      ITicketFilesRepository ticketFilesRepository,
      IAgentRepository agentRepository,
      IXmppController xmppController) {
    return new TicketFilesInteractor(
        context,
        currentUserRepository,
        ticketFilesRepository,
        agentRepository,
        xmppController);
  }
}
