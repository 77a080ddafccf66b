/*
 * Creates HomeInteractor objects for Dagger from seven providers: support lines and their
 * messages, client users, the current user, tickets, agents and mentions. A factory is built
 * through create(). Each get() asks every provider for one value and passes the values in fixed
 * order to newInstance(), which constructs the interactor. No result is cached, so each get()
 * returns a distinct HomeInteractor.
 */
package com.fenteno.desktop.domain.domain.interactors.home;

import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.client.IClientUserRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.mentions.IMentionsRepository;
import com.fenteno.desktop.core.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.desktop.core.data.repositories.tickets.ITicketsRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class HomeInteractor_Factory implements Factory<HomeInteractor> {
  /**
   * The factory stores providers, not values, so no repository is requested until get() is called.
   * All seven fields are final and set only in the constructor.
   */
  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<IClientUserRepository> clientUserRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider;

  private final Provider<ITicketsRepository> ticketsRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<IMentionsRepository> mentionsRepositoryProvider;

  /**
   * Kept private so that factories exist only through create(). References are stored without null
   * checks, so any NullPointerException is deferred to get().
   */
  private HomeInteractor_Factory(Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<ITicketsRepository> ticketsRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IMentionsRepository> mentionsRepositoryProvider) {
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.clientUserRepositoryProvider = clientUserRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.supportLineMessageRepositoryProvider = supportLineMessageRepositoryProvider;
    this.ticketsRepositoryProvider = ticketsRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.mentionsRepositoryProvider = mentionsRepositoryProvider;
  }

  @Override
  public HomeInteractor get() {
    // Arguments are evaluated left to right, so support lines are fetched first and mentions last.
    // If, say, the tickets provider throws, the agent and mentions providers are never asked and
    // no interactor is built.
    return newInstance(supportLineRepositoryProvider.get(), clientUserRepositoryProvider.get(), currentUserRepositoryProvider.get(), supportLineMessageRepositoryProvider.get(), ticketsRepositoryProvider.get(), agentRepositoryProvider.get(), mentionsRepositoryProvider.get());
  }

  /**
   * Wraps the seven providers in a new factory without resolving any of them.
   */
  public static HomeInteractor_Factory create(
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<ITicketsRepository> ticketsRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IMentionsRepository> mentionsRepositoryProvider) {
    return new HomeInteractor_Factory(supportLineRepositoryProvider, clientUserRepositoryProvider, currentUserRepositoryProvider, supportLineMessageRepositoryProvider, ticketsRepositoryProvider, agentRepositoryProvider, mentionsRepositoryProvider);
  }

  /**
   * Builds an interactor directly from dependencies that are already resolved. The parameter order
   * must stay in step with the HomeInteractor constructor, because the call passes the values by
   * position.
   */
  public static HomeInteractor newInstance(ISupportLineRepository supportLineRepository,
      IClientUserRepository clientUserRepository,
      ICurrentUserRepository currentUserRepository,
      ISupportLineMessageRepository supportLineMessageRepository,
      ITicketsRepository ticketsRepository, IAgentRepository agentRepository,
      IMentionsRepository mentionsRepository) {
    return new HomeInteractor(supportLineRepository, clientUserRepository, currentUserRepository, supportLineMessageRepository, ticketsRepository, agentRepository, mentionsRepository);
  }
}
