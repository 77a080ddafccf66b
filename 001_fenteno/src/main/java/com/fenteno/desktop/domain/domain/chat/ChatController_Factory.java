/*
 * Supplies ChatController instances from nineteen providers: chat interactors for colleagues,
 * business contacts, conferences, support lines and client users; the user, message, conference
 * and IRdaRepository repositories; ticket and statistic interactors; a logger; and an XMPP
 * controller. Unlike the simpler factories, get passes the Provider objects themselves to
 * newInstance. ChatController therefore receives handles and decides when, and how often, to
 * obtain each dependency. The constructor is private, so create is the only way to build the
 * factory. The nineteen providers travel in one fixed order through the constructor, create, get
 * and newInstance.
 */
package com.fenteno.desktop.domain.domain.chat;

import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.client.IClientUserRepository;
import com.fenteno.desktop.core.data.repositories.colleague.IColleagueRepository;
import com.fenteno.desktop.core.data.repositories.conference.IConferenceRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.messages.conference.IConferenceMessageRepository;
import com.fenteno.desktop.core.data.repositories.messages.p2p.IP2PMessagesRepository;
import com.fenteno.desktop.core.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.desktop.core.data.repositories.rda.IRdaRepository;
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.desktop.domain.domain.interactors.chat.IBusinessContactChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.IClientUserChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.IColleagueChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.IConferenceChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.ISupportLineChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.statistic.IStatisticInteractor;
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketDataInteractor;
import com.fenteno.desktop.domain.domain.xmpp.IXmppController;
import com.fenteno.desktop.logger.ILogService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * No scope is declared and get keeps nothing, so each get call builds a separate ChatController.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ChatController_Factory implements Factory<ChatController> {
  /**
   * These are the five chat interactor providers. Like every field here, they are stored but never
   * resolved by this class.
   */
  private final Provider<IColleagueChatInteractor> colleagueChatInteractorProvider;

  private final Provider<IBusinessContactChatInteractor> businessContactChatInteractorProvider;

  private final Provider<IConferenceChatInteractor> conferenceChatInteractorProvider;

  private final Provider<ISupportLineChatInteractor> supportLineChatInteractorProvider;

  private final Provider<IClientUserChatInteractor> clientUserChatInteractorProvider;

  /**
   * Repository providers for the current user, agents, one-to-one messages, conferences and their
   * messages, support lines and their messages, client users, IRdaRepository and colleagues. The
   * order here is the order that every method below uses.
   */
  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider;

  private final Provider<IConferenceRepository> conferenceRepositoryProvider;

  private final Provider<IConferenceMessageRepository> conferenceMessagesRepositoryProvider;

  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<ISupportLineMessageRepository> supportLineMessagesRepositoryProvider;

  private final Provider<IClientUserRepository> clientUserRepositoryProvider;

  private final Provider<IRdaRepository> rdaRepositoryProvider;

  private final Provider<IColleagueRepository> colleagueRepositoryProvider;

  /**
   * The ticket and statistic interactors, the logger and the XMPP controller close the list. All
   * four go to ChatController unresolved.
   */
  private final Provider<ITicketDataInteractor> ticketDataInteractorProvider;

  private final Provider<IStatisticInteractor> statisticInteractorProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<IXmppController> xmppControllerProvider;

  /**
   * Private, so instances come only from create. All nineteen Provider types carry distinct type
   * arguments. Reordering a parameter without its argument therefore fails type checking instead
   * of wiring the wrong dependency.
   */
  private ChatController_Factory(
      Provider<IColleagueChatInteractor> colleagueChatInteractorProvider,
      Provider<IBusinessContactChatInteractor> businessContactChatInteractorProvider,
      Provider<IConferenceChatInteractor> conferenceChatInteractorProvider,
      Provider<ISupportLineChatInteractor> supportLineChatInteractorProvider,
      Provider<IClientUserChatInteractor> clientUserChatInteractorProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessagesRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessagesRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<IRdaRepository> rdaRepositoryProvider,
      Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<ITicketDataInteractor> ticketDataInteractorProvider,
      Provider<IStatisticInteractor> statisticInteractorProvider,
      Provider<ILogService> logServiceProvider,
      Provider<IXmppController> xmppControllerProvider) {
    // Assignments mirror the parameter list. Every field is final, so a provider cannot be
    // replaced once the factory exists.
    this.colleagueChatInteractorProvider = colleagueChatInteractorProvider;
    this.businessContactChatInteractorProvider = businessContactChatInteractorProvider;
    this.conferenceChatInteractorProvider = conferenceChatInteractorProvider;
    this.supportLineChatInteractorProvider = supportLineChatInteractorProvider;
    this.clientUserChatInteractorProvider = clientUserChatInteractorProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.p2pMessagesRepositoryProvider = p2pMessagesRepositoryProvider;
    this.conferenceRepositoryProvider = conferenceRepositoryProvider;
    this.conferenceMessagesRepositoryProvider = conferenceMessagesRepositoryProvider;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.supportLineMessagesRepositoryProvider = supportLineMessagesRepositoryProvider;
    this.clientUserRepositoryProvider = clientUserRepositoryProvider;
    this.rdaRepositoryProvider = rdaRepositoryProvider;
    this.colleagueRepositoryProvider = colleagueRepositoryProvider;
    this.ticketDataInteractorProvider = ticketDataInteractorProvider;
    this.statisticInteractorProvider = statisticInteractorProvider;
    this.logServiceProvider = logServiceProvider;
    // Only stores the providers. No get call happens here, so creating the factory builds none of
    // the nineteen dependencies.
    this.xmppControllerProvider = xmppControllerProvider;
  }

  @Override
  public ChatController get() {
    // Passes the stored providers, not their values, so this call builds none of the nineteen
    // dependencies. For example, three get calls produce three ChatController objects that all
    // share the same nineteen Provider handles. Whether repeated get calls on a handle return one
    // object or many depends on that provider's binding, not on this factory.
    return newInstance(colleagueChatInteractorProvider, businessContactChatInteractorProvider, conferenceChatInteractorProvider, supportLineChatInteractorProvider, clientUserChatInteractorProvider, currentUserRepositoryProvider, agentRepositoryProvider, p2pMessagesRepositoryProvider, conferenceRepositoryProvider, conferenceMessagesRepositoryProvider, supportLineRepositoryProvider, supportLineMessagesRepositoryProvider, clientUserRepositoryProvider, rdaRepositoryProvider, colleagueRepositoryProvider, ticketDataInteractorProvider, statisticInteractorProvider, logServiceProvider, xmppControllerProvider);
  }

  /**
   * Only forwards the nineteen providers, in field order, to the private constructor.
   */
  public static ChatController_Factory create(
      Provider<IColleagueChatInteractor> colleagueChatInteractorProvider,
      Provider<IBusinessContactChatInteractor> businessContactChatInteractorProvider,
      Provider<IConferenceChatInteractor> conferenceChatInteractorProvider,
      Provider<ISupportLineChatInteractor> supportLineChatInteractorProvider,
      Provider<IClientUserChatInteractor> clientUserChatInteractorProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessagesRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessagesRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<IRdaRepository> rdaRepositoryProvider,
      Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<ITicketDataInteractor> ticketDataInteractorProvider,
      Provider<IStatisticInteractor> statisticInteractorProvider,
      Provider<ILogService> logServiceProvider,
      Provider<IXmppController> xmppControllerProvider) {
    // Forwards all arguments unchanged. The factory holds them for its lifetime, and get reuses
    // the same providers on every call.
    return new ChatController_Factory(colleagueChatInteractorProvider, businessContactChatInteractorProvider, conferenceChatInteractorProvider, supportLineChatInteractorProvider, clientUserChatInteractorProvider, currentUserRepositoryProvider, agentRepositoryProvider, p2pMessagesRepositoryProvider, conferenceRepositoryProvider, conferenceMessagesRepositoryProvider, supportLineRepositoryProvider, supportLineMessagesRepositoryProvider, clientUserRepositoryProvider, rdaRepositoryProvider, colleagueRepositoryProvider, ticketDataInteractorProvider, statisticInteractorProvider, logServiceProvider, xmppControllerProvider);
  }

  /**
   * The parameters are javax.inject.Provider while the fields are dagger.internal.Provider, and
   * get passes its fields here directly. A caller can also supply plain javax.inject providers,
   * such as lambdas that return fixed test doubles.
   */
  public static ChatController newInstance(
      javax.inject.Provider<IColleagueChatInteractor> colleagueChatInteractorProvider,
      javax.inject.Provider<IBusinessContactChatInteractor> businessContactChatInteractorProvider,
      javax.inject.Provider<IConferenceChatInteractor> conferenceChatInteractorProvider,
      javax.inject.Provider<ISupportLineChatInteractor> supportLineChatInteractorProvider,
      javax.inject.Provider<IClientUserChatInteractor> clientUserChatInteractorProvider,
      javax.inject.Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      javax.inject.Provider<IAgentRepository> agentRepositoryProvider,
      javax.inject.Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider,
      javax.inject.Provider<IConferenceRepository> conferenceRepositoryProvider,
      javax.inject.Provider<IConferenceMessageRepository> conferenceMessagesRepositoryProvider,
      javax.inject.Provider<ISupportLineRepository> supportLineRepositoryProvider,
      javax.inject.Provider<ISupportLineMessageRepository> supportLineMessagesRepositoryProvider,
      javax.inject.Provider<IClientUserRepository> clientUserRepositoryProvider,
      javax.inject.Provider<IRdaRepository> rdaRepositoryProvider,
      javax.inject.Provider<IColleagueRepository> colleagueRepositoryProvider,
      javax.inject.Provider<ITicketDataInteractor> ticketDataInteractorProvider,
      javax.inject.Provider<IStatisticInteractor> statisticInteractorProvider,
      javax.inject.Provider<ILogService> logServiceProvider,
      javax.inject.Provider<IXmppController> xmppControllerProvider) {
    // Builds the controller directly from the nineteen handles. This method does not check any
    // Provider for null; each one reaches ChatController exactly as given.
    return new ChatController(colleagueChatInteractorProvider, businessContactChatInteractorProvider, conferenceChatInteractorProvider, supportLineChatInteractorProvider, clientUserChatInteractorProvider, currentUserRepositoryProvider, agentRepositoryProvider, p2pMessagesRepositoryProvider, conferenceRepositoryProvider, conferenceMessagesRepositoryProvider, supportLineRepositoryProvider, supportLineMessagesRepositoryProvider, clientUserRepositoryProvider, rdaRepositoryProvider, colleagueRepositoryProvider, ticketDataInteractorProvider, statisticInteractorProvider, logServiceProvider, xmppControllerProvider);
  }
}
