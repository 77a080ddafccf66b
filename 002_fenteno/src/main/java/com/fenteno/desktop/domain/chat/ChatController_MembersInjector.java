/*
 * Fills the injectable fields of an existing ChatController with sixteen dependencies: five chat
 * interactors, nine repositories, a ticket data interactor and a statistic interactor. The
 * constructor and create store one provider per field, and injectMembers later reads each provider
 * once and writes the value straight into the matching field through a static helper. The helpers
 * are public and static, so a caller holding a ready value can set one field without building this
 * injector. Nothing is cached between calls; injecting a second controller fetches every
 * dependency again from its provider.
 */
package com.fenteno.desktop.domain.chat;

import com.fenteno.desktop.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.data.repositories.client.IClientUserRepository;
import com.fenteno.desktop.data.repositories.conference.IConferenceRepository;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.repositories.messages.conference.IConferenceMessageRepository;
import com.fenteno.desktop.data.repositories.messages.p2p.IP2PMessagesRepository;
import com.fenteno.desktop.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.desktop.data.repositories.rda.IRdaRepository;
import com.fenteno.desktop.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.desktop.domain.interactors.chat.BusinessContactChatInteractor;
import com.fenteno.desktop.domain.interactors.chat.ClientUserChatInteractor;
import com.fenteno.desktop.domain.interactors.chat.ColleagueChatInteractor;
import com.fenteno.desktop.domain.interactors.chat.ConferenceChatInteractor;
import com.fenteno.desktop.domain.interactors.chat.SupportLineChatInteractor;
import com.fenteno.desktop.domain.interactors.statistic.IStatisticInteractor;
import com.fenteno.desktop.domain.interactors.tickets.ITicketDataInteractor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

/**
 * Unlike the UI factories, this class carries no scope metadata; it builds nothing and only sets
 * fields on an instance it is given.
 */
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ChatController_MembersInjector implements MembersInjector<ChatController> {
  // Each provider field feeds exactly one ChatController field with the same name stem; none is
  // read before injectMembers.
  private final Provider<ColleagueChatInteractor> colleagueChatInteractorProvider;

  private final Provider<BusinessContactChatInteractor> businessContactChatInteractorProvider;

  private final Provider<ConferenceChatInteractor> conferenceChatInteractorProvider;

  private final Provider<SupportLineChatInteractor> supportLineChatInteractorProvider;

  private final Provider<ClientUserChatInteractor> clientUserChatInteractorProvider;

  // From here the providers supply repositories rather than interactors; the order of these fields
  // matches the constructor, create and injectMembers.
  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider;

  private final Provider<IConferenceRepository> conferenceRepositoryProvider;

  private final Provider<IConferenceMessageRepository> conferenceMessagesRepositoryProvider;

  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<ISupportLineMessageRepository> supportLineMessagesRepositoryProvider;

  private final Provider<IClientUserRepository> clientUserRepositoryProvider;

  private final Provider<IRdaRepository> rdaRepositoryProvider;

  // The last two providers return interface types, so any implementation bound for them is
  // accepted.
  private final Provider<ITicketDataInteractor> ticketDataInteractorProvider;

  private final Provider<IStatisticInteractor> statisticInteractorProvider;

  // Stores the providers without calling them, so building the injector resolves no dependency.
  // Every parameter has a distinct type, so passing them in the wrong order fails to compile
  // rather than crossing fields.
  public ChatController_MembersInjector(
      Provider<ColleagueChatInteractor> colleagueChatInteractorProvider,
      Provider<BusinessContactChatInteractor> businessContactChatInteractorProvider,
      Provider<ConferenceChatInteractor> conferenceChatInteractorProvider,
      Provider<SupportLineChatInteractor> supportLineChatInteractorProvider,
      Provider<ClientUserChatInteractor> clientUserChatInteractorProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessagesRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessagesRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<IRdaRepository> rdaRepositoryProvider,
      Provider<ITicketDataInteractor> ticketDataInteractorProvider,
      Provider<IStatisticInteractor> statisticInteractorProvider) {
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
    this.ticketDataInteractorProvider = ticketDataInteractorProvider;
    // After the last assignment every provider field is set; none may be null, since injectMembers
    // calls get() on each without a check.
    this.statisticInteractorProvider = statisticInteractorProvider;
  }

  // Returns the injector typed as MembersInjector<ChatController>, so callers depend only on
  // injectMembers and not on this class.
  public static MembersInjector<ChatController> create(
      Provider<ColleagueChatInteractor> colleagueChatInteractorProvider,
      Provider<BusinessContactChatInteractor> businessContactChatInteractorProvider,
      Provider<ConferenceChatInteractor> conferenceChatInteractorProvider,
      Provider<SupportLineChatInteractor> supportLineChatInteractorProvider,
      Provider<ClientUserChatInteractor> clientUserChatInteractorProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessagesRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessagesRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<IRdaRepository> rdaRepositoryProvider,
      Provider<ITicketDataInteractor> ticketDataInteractorProvider,
      Provider<IStatisticInteractor> statisticInteractorProvider) {
    // Passes the sixteen providers through unchanged in the constructor's parameter order.
    return new ChatController_MembersInjector(colleagueChatInteractorProvider, businessContactChatInteractorProvider, conferenceChatInteractorProvider, supportLineChatInteractorProvider, clientUserChatInteractorProvider, currentUserRepositoryProvider, agentRepositoryProvider, p2pMessagesRepositoryProvider, conferenceRepositoryProvider, conferenceMessagesRepositoryProvider, supportLineRepositoryProvider, supportLineMessagesRepositoryProvider, clientUserRepositoryProvider, rdaRepositoryProvider, ticketDataInteractorProvider, statisticInteractorProvider);
  }

  // Sets all sixteen fields in declaration order, calling get() on each provider once per
  // invocation. There is no null check, so a provider returning null leaves that field null. If a
  // provider throws, the fields assigned before it stay set and the ones after it keep their
  // previous values.
  @Override
  public void injectMembers(ChatController instance) {
    // A null instance fails here with NullPointerException, after this first provider has already
    // been asked for its value.
    injectColleagueChatInteractor(instance, colleagueChatInteractorProvider.get());
    injectBusinessContactChatInteractor(instance, businessContactChatInteractorProvider.get());
    injectConferenceChatInteractor(instance, conferenceChatInteractorProvider.get());
    injectSupportLineChatInteractor(instance, supportLineChatInteractorProvider.get());
    injectClientUserChatInteractor(instance, clientUserChatInteractorProvider.get());
    // Repository fields start here; the current user repository is fetched only after all five
    // chat interactors are in place.
    injectCurrentUserRepository(instance, currentUserRepositoryProvider.get());
    injectAgentRepository(instance, agentRepositoryProvider.get());
    // Field names keep their own spelling: this writes p2pMessagesRepository, as the
    // InjectedFieldSignature of its helper records.
    injectP2pMessagesRepository(instance, p2pMessagesRepositoryProvider.get());
    injectConferenceRepository(instance, conferenceRepositoryProvider.get());
    injectConferenceMessagesRepository(instance, conferenceMessagesRepositoryProvider.get());
    injectSupportLineRepository(instance, supportLineRepositoryProvider.get());
    injectSupportLineMessagesRepository(instance, supportLineMessagesRepositoryProvider.get());
    injectClientUserRepository(instance, clientUserRepositoryProvider.get());
    // Last of the repositories; the remaining two lines set the ticket data and statistic
    // interactors.
    injectRdaRepository(instance, rdaRepositoryProvider.get());
    injectTicketDataInteractor(instance, ticketDataInteractorProvider.get());
    // Written last, so once this field is set by a call, every earlier provider in that call has
    // already returned.
    injectStatisticInteractor(instance, statisticInteractorProvider.get());
  }

  // InjectedFieldSignature records the target field's fully qualified name; the string must keep
  // naming the field that the assignment below writes.
  @InjectedFieldSignature("com.fenteno.desktop.domain.chat.ChatController.colleagueChatInteractor")
  public static void injectColleagueChatInteractor(ChatController instance,
      ColleagueChatInteractor colleagueChatInteractor) {
    // Direct field assignment, so the field must not be private in ChatController; this class sits
    // in the same package, which is enough for package-private access.
    instance.colleagueChatInteractor = colleagueChatInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.domain.chat.ChatController.businessContactChatInteractor")
  public static void injectBusinessContactChatInteractor(ChatController instance,
      BusinessContactChatInteractor businessContactChatInteractor) {
    // Accepts any value, null included, and stores it as given.
    instance.businessContactChatInteractor = businessContactChatInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.domain.chat.ChatController.conferenceChatInteractor")
  public static void injectConferenceChatInteractor(ChatController instance,
      ConferenceChatInteractor conferenceChatInteractor) {
    instance.conferenceChatInteractor = conferenceChatInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.domain.chat.ChatController.supportLineChatInteractor")
  public static void injectSupportLineChatInteractor(ChatController instance,
      SupportLineChatInteractor supportLineChatInteractor) {
    instance.supportLineChatInteractor = supportLineChatInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.domain.chat.ChatController.clientUserChatInteractor")
  public static void injectClientUserChatInteractor(ChatController instance,
      ClientUserChatInteractor clientUserChatInteractor) {
    // The client user chat interactor is the last of the five interactors written before the
    // repositories.
    instance.clientUserChatInteractor = clientUserChatInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.domain.chat.ChatController.currentUserRepository")
  public static void injectCurrentUserRepository(ChatController instance,
      ICurrentUserRepository currentUserRepository) {
    instance.currentUserRepository = currentUserRepository;
  }

  // Same shape as every other helper: one assignment, no check, and the previous value is simply
  // overwritten.
  @InjectedFieldSignature("com.fenteno.desktop.domain.chat.ChatController.agentRepository")
  public static void injectAgentRepository(ChatController instance, IAgentRepository agentRepository) {
    instance.agentRepository = agentRepository;
  }

  @InjectedFieldSignature("com.fenteno.desktop.domain.chat.ChatController.p2pMessagesRepository")
  public static void injectP2pMessagesRepository(ChatController instance,
      IP2PMessagesRepository p2pMessagesRepository) {
    // Public, so code outside this package can set this field through the helper even if the field
    // itself is package-private.
    instance.p2pMessagesRepository = p2pMessagesRepository;
  }

  @InjectedFieldSignature("com.fenteno.desktop.domain.chat.ChatController.conferenceRepository")
  public static void injectConferenceRepository(ChatController instance,
      IConferenceRepository conferenceRepository) {
    instance.conferenceRepository = conferenceRepository;
  }

  @InjectedFieldSignature("com.fenteno.desktop.domain.chat.ChatController.conferenceMessagesRepository")
  public static void injectConferenceMessagesRepository(ChatController instance,
      IConferenceMessageRepository conferenceMessagesRepository) {
    instance.conferenceMessagesRepository = conferenceMessagesRepository;
  }

  @InjectedFieldSignature("com.fenteno.desktop.domain.chat.ChatController.supportLineRepository")
  public static void injectSupportLineRepository(ChatController instance,
      ISupportLineRepository supportLineRepository) {
    // Called from injectMembers after the conference message repository and before the support
    // line message repository.
    instance.supportLineRepository = supportLineRepository;
  }

  @InjectedFieldSignature("com.fenteno.desktop.domain.chat.ChatController.supportLineMessagesRepository")
  public static void injectSupportLineMessagesRepository(ChatController instance,
      ISupportLineMessageRepository supportLineMessagesRepository) {
    // Writes the support line message repository; the support line repository itself is set by the
    // separate helper above.
    instance.supportLineMessagesRepository = supportLineMessagesRepository;
  }

  @InjectedFieldSignature("com.fenteno.desktop.domain.chat.ChatController.clientUserRepository")
  public static void injectClientUserRepository(ChatController instance,
      IClientUserRepository clientUserRepository) {
    instance.clientUserRepository = clientUserRepository;
  }

  // Like each helper, callable on its own to set or replace a single dependency without touching
  // the other fifteen fields.
  @InjectedFieldSignature("com.fenteno.desktop.domain.chat.ChatController.rdaRepository")
  public static void injectRdaRepository(ChatController instance, IRdaRepository rdaRepository) {
    instance.rdaRepository = rdaRepository;
  }

  // The ticket data interactor is the fifteenth field injectMembers writes, just before the
  // statistic interactor.
  @InjectedFieldSignature("com.fenteno.desktop.domain.chat.ChatController.ticketDataInteractor")
  public static void injectTicketDataInteractor(ChatController instance,
      ITicketDataInteractor ticketDataInteractor) {
    instance.ticketDataInteractor = ticketDataInteractor;
  }

  // Final helper; adding a dependency means a new provider field, constructor and create
  // parameter, injectMembers line and a helper like this one.
  @InjectedFieldSignature("com.fenteno.desktop.domain.chat.ChatController.statisticInteractor")
  public static void injectStatisticInteractor(ChatController instance,
      IStatisticInteractor statisticInteractor) {
    // Overwrites whatever the field held, including a value set earlier by another injectMembers
    // call.
    instance.statisticInteractor = statisticInteractor;
  }
}
