/*
 * Fills the dependency fields of a ClientUserChatFragment after the object already exists,
 * following dagger's MembersInjector contract. Twenty providers are handed over once, through
 * create or the constructor, and kept in final fields. Each injectMembers call pulls one value
 * from every provider and passes it to a static setter. The first eight values go to setters on
 * BaseChatFragment_MembersInjector, the next five to BaseChatFragmentWithMessage_MembersInjector,
 * and the last seven to this class's own static inject methods, which write straight into the
 * fragment's fields.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientuser.fragment;

import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.services.typing.interactor.ITypingInteractor;
import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor;
import com.fenteno.desktop.domain.interactors.call.ICallInteractor;
import com.fenteno.desktop.domain.interactors.chat.ClientUserChatInteractor;
import com.fenteno.desktop.domain.interactors.chat.SupportLineChatInteractor;
import com.fenteno.desktop.domain.interactors.file.IFileInteractor;
import com.fenteno.desktop.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.interactors.media.IMediaInteractor;
import com.fenteno.desktop.domain.interactors.notification.INotificationInteractor;
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.interactors.rda.IRdaInteractor;
import com.fenteno.desktop.domain.interactors.statistic.IStatisticInteractor;
import com.fenteno.desktop.domain.interactors.tickets.ITicketDataInteractor;
import com.fenteno.desktop.domain.interactors.tickets.ITicketsInteractor;
import com.fenteno.desktop.domain.interactors.treatmentreroute.ITreatmentRerouteInteractor;
import com.fenteno.desktop.domain.interactors.update.IUpdateInteractor;
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment.BaseChatFragmentWithMessage_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment.BaseChatFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.IChatMessageModelFabric;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

/**
 * Holds no state besides the providers and never changes them after construction, so one injector
 * can fill many fragment instances, with every provider read again on each call.
 */
@QualifierMetadata
@DaggerGenerated
public final class ClientUserChatFragment_MembersInjector implements MembersInjector<ClientUserChatFragment> {
  /**
   * This and the next seven providers feed setters declared on BaseChatFragment_MembersInjector
   * rather than fields this class writes itself.
   */
  private final Provider<IFileInteractor> fileInteractorProvider;

  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<IChatMessageModelFabric> messageFabricProvider;

  private final Provider<IAppEventsInteractor> appEventsInteractorProvider;

  private final Provider<ITypingInteractor> typingInteractorProvider;

  private final Provider<ITicketDataInteractor> ticketDataInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  /**
   * Feeds the treatmentInteractor field through BaseChatFragmentWithMessage_MembersInjector;
   * treatmentRerouteInteractorProvider below has the same type but is a separate provider for a
   * separate field.
   */
  private final Provider<ITreatmentRerouteInteractor> treatmentInteractorProvider;

  private final Provider<ICallInteractor> callInteractorProvider;

  private final Provider<IRdaInteractor> rdaInteractorProvider;

  private final Provider<IMediaInteractor> mediaInteractorProvider;

  private final Provider<INotificationInteractor> notificationInteractorProvider;

  /**
   * This provider and the six after it supply fields declared on ClientUserChatFragment, which
   * this class assigns directly.
   */
  private final Provider<ClientUserChatInteractor> interactorProvider;

  private final Provider<SupportLineChatInteractor> supportLineInteractorProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  /**
   * Same type as treatmentInteractorProvider, but its value lands in
   * ClientUserChatFragment.treatmentRerouteInteractor.
   */
  private final Provider<ITreatmentRerouteInteractor> treatmentRerouteInteractorProvider;

  private final Provider<IUpdateInteractor> updateInteractorProvider;

  private final Provider<IStatisticInteractor> statisticInteractorProvider;

  private final Provider<ITicketsInteractor> ticketsInteractorProvider;

  /**
   * Only stores the providers, with no null checks and no get() calls, so nothing is resolved
   * until injectMembers runs.
   */
  public ClientUserChatFragment_MembersInjector(
      Provider<IFileInteractor> fileInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IChatMessageModelFabric> messageFabricProvider,
      Provider<IAppEventsInteractor> appEventsInteractorProvider,
      Provider<ITypingInteractor> typingInteractorProvider,
      Provider<ITicketDataInteractor> ticketDataInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<ITreatmentRerouteInteractor> treatmentInteractorProvider,
      Provider<ICallInteractor> callInteractorProvider,
      Provider<IRdaInteractor> rdaInteractorProvider,
      Provider<IMediaInteractor> mediaInteractorProvider,
      Provider<INotificationInteractor> notificationInteractorProvider,
      Provider<ClientUserChatInteractor> interactorProvider,
      Provider<SupportLineChatInteractor> supportLineInteractorProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ITreatmentRerouteInteractor> treatmentRerouteInteractorProvider,
      Provider<IUpdateInteractor> updateInteractorProvider,
      Provider<IStatisticInteractor> statisticInteractorProvider,
      Provider<ITicketsInteractor> ticketsInteractorProvider) {
    this.fileInteractorProvider = fileInteractorProvider;
    this.preferenceInteractorProvider = preferenceInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.messageFabricProvider = messageFabricProvider;
    this.appEventsInteractorProvider = appEventsInteractorProvider;
    this.typingInteractorProvider = typingInteractorProvider;
    this.ticketDataInteractorProvider = ticketDataInteractorProvider;
    this.linkInteractorProvider = linkInteractorProvider;
    // Arguments are matched by position: swapping this one with treatmentRerouteInteractorProvider
    // would still compile, since both have the same type, but each value would reach the other
    // field.
    this.treatmentInteractorProvider = treatmentInteractorProvider;
    this.callInteractorProvider = callInteractorProvider;
    this.rdaInteractorProvider = rdaInteractorProvider;
    this.mediaInteractorProvider = mediaInteractorProvider;
    this.notificationInteractorProvider = notificationInteractorProvider;
    this.interactorProvider = interactorProvider;
    this.supportLineInteractorProvider = supportLineInteractorProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.treatmentRerouteInteractorProvider = treatmentRerouteInteractorProvider;
    this.updateInteractorProvider = updateInteractorProvider;
    this.statisticInteractorProvider = statisticInteractorProvider;
    this.ticketsInteractorProvider = ticketsInteractorProvider;
  }

  /**
   * Forwards its arguments to the constructor in the same order and returns the instance as the
   * MembersInjector interface type.
   */
  public static MembersInjector<ClientUserChatFragment> create(
      Provider<IFileInteractor> fileInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IChatMessageModelFabric> messageFabricProvider,
      Provider<IAppEventsInteractor> appEventsInteractorProvider,
      Provider<ITypingInteractor> typingInteractorProvider,
      Provider<ITicketDataInteractor> ticketDataInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<ITreatmentRerouteInteractor> treatmentInteractorProvider,
      Provider<ICallInteractor> callInteractorProvider,
      Provider<IRdaInteractor> rdaInteractorProvider,
      Provider<IMediaInteractor> mediaInteractorProvider,
      Provider<INotificationInteractor> notificationInteractorProvider,
      Provider<ClientUserChatInteractor> interactorProvider,
      Provider<SupportLineChatInteractor> supportLineInteractorProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ITreatmentRerouteInteractor> treatmentRerouteInteractorProvider,
      Provider<IUpdateInteractor> updateInteractorProvider,
      Provider<IStatisticInteractor> statisticInteractorProvider,
      Provider<ITicketsInteractor> ticketsInteractorProvider) {
    // Argument order here must mirror the constructor's parameter list exactly, for the same-type
    // reason noted on the treatment providers.
    return new ClientUserChatFragment_MembersInjector(fileInteractorProvider, preferenceInteractorProvider, xmppInteractorProvider, messageFabricProvider, appEventsInteractorProvider, typingInteractorProvider, ticketDataInteractorProvider, linkInteractorProvider, treatmentInteractorProvider, callInteractorProvider, rdaInteractorProvider, mediaInteractorProvider, notificationInteractorProvider, interactorProvider, supportLineInteractorProvider, currentUserRepositoryProvider, treatmentRerouteInteractorProvider, updateInteractorProvider, statisticInteractorProvider, ticketsInteractorProvider);
  }

  /**
   * Calls get() on each provider once per invocation, in declaration order. Any side effect or
   * exception from a provider therefore happens in that order, and an exception stops the method,
   * leaving every later field unset.
   */
  @Override
  public void injectMembers(ClientUserChatFragment instance) {
    // Fields belonging to BaseChatFragment are filled first, then those of
    // BaseChatFragmentWithMessage, then the fragment's own fields.
    BaseChatFragment_MembersInjector.injectFileInteractor(instance, fileInteractorProvider.get());
    BaseChatFragment_MembersInjector.injectPreferenceInteractor(instance, preferenceInteractorProvider.get());
    BaseChatFragment_MembersInjector.injectXmppInteractor(instance, xmppInteractorProvider.get());
    BaseChatFragment_MembersInjector.injectMessageFabric(instance, messageFabricProvider.get());
    BaseChatFragment_MembersInjector.injectAppEventsInteractor(instance, appEventsInteractorProvider.get());
    BaseChatFragment_MembersInjector.injectTypingInteractor(instance, typingInteractorProvider.get());
    BaseChatFragment_MembersInjector.injectTicketDataInteractor(instance, ticketDataInteractorProvider.get());
    BaseChatFragment_MembersInjector.injectLinkInteractor(instance, linkInteractorProvider.get());
    // These five values go through the BaseChatFragmentWithMessage setters; the treatment value
    // here is read from treatmentInteractorProvider, not treatmentRerouteInteractorProvider.
    BaseChatFragmentWithMessage_MembersInjector.injectTreatmentInteractor(instance, treatmentInteractorProvider.get());
    BaseChatFragmentWithMessage_MembersInjector.injectCallInteractor(instance, callInteractorProvider.get());
    BaseChatFragmentWithMessage_MembersInjector.injectRdaInteractor(instance, rdaInteractorProvider.get());
    BaseChatFragmentWithMessage_MembersInjector.injectMediaInteractor(instance, mediaInteractorProvider.get());
    BaseChatFragmentWithMessage_MembersInjector.injectNotificationInteractor(instance, notificationInteractorProvider.get());
    // From here on the values go to this class's own setters; a null instance fails here at the
    // latest, because injectInteractor assigns through it.
    injectInteractor(instance, interactorProvider.get());
    injectSupportLineInteractor(instance, supportLineInteractorProvider.get());
    injectCurrentUserRepository(instance, currentUserRepositoryProvider.get());
    injectTreatmentRerouteInteractor(instance, treatmentRerouteInteractorProvider.get());
    injectUpdateInteractor(instance, updateInteractorProvider.get());
    injectStatisticInteractor(instance, statisticInteractorProvider.get());
    injectTicketsInteractor(instance, ticketsInteractorProvider.get());
  }

  /**
   * The annotation names the exact field written, ClientUserChatFragment.interactor; being public
   * and static, the setter can set this one field without building an injector.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientuser.fragment.ClientUserChatFragment.interactor")
  public static void injectInteractor(ClientUserChatFragment instance, ClientUserChatInteractor interactor) {
    // Plain assignment with no null check; calling it again overwrites the earlier value.
    instance.interactor = interactor;
  }

  /**
   * Targets ClientUserChatFragment.supportLineInteractor; like the other setters, it only assigns.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientuser.fragment.ClientUserChatFragment.supportLineInteractor")
  public static void injectSupportLineInteractor(ClientUserChatFragment instance,
      SupportLineChatInteractor supportLineInteractor) {
    // Receives the value from supportLineInteractorProvider when called from injectMembers.
    instance.supportLineInteractor = supportLineInteractor;
  }

  /**
   * Targets ClientUserChatFragment.currentUserRepository, the only repository type among the
   * injected values.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientuser.fragment.ClientUserChatFragment.currentUserRepository")
  public static void injectCurrentUserRepository(ClientUserChatFragment instance,
      ICurrentUserRepository currentUserRepository) {
    // Assigns the field directly, so the field must be visible from this package.
    instance.currentUserRepository = currentUserRepository;
  }

  /**
   * Writes the fragment's own treatmentRerouteInteractor, distinct from the treatmentInteractor
   * field set earlier through BaseChatFragmentWithMessage_MembersInjector.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientuser.fragment.ClientUserChatFragment.treatmentRerouteInteractor")
  public static void injectTreatmentRerouteInteractor(ClientUserChatFragment instance,
      ITreatmentRerouteInteractor treatmentRerouteInteractor) {
    // Takes its value from treatmentRerouteInteractorProvider when called by injectMembers, even
    // though treatmentInteractorProvider supplies the same type.
    instance.treatmentRerouteInteractor = treatmentRerouteInteractor;
  }

  /**
   * Targets ClientUserChatFragment.updateInteractor.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientuser.fragment.ClientUserChatFragment.updateInteractor")
  public static void injectUpdateInteractor(ClientUserChatFragment instance,
      IUpdateInteractor updateInteractor) {
    // No check of the argument; a null provider value is stored as null.
    instance.updateInteractor = updateInteractor;
  }

  /**
   * Targets ClientUserChatFragment.statisticInteractor.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientuser.fragment.ClientUserChatFragment.statisticInteractor")
  public static void injectStatisticInteractor(ClientUserChatFragment instance,
      IStatisticInteractor statisticInteractor) {
    // Overwrites whatever the field held before, so re-running injectMembers replaces it with a
    // freshly read value.
    instance.statisticInteractor = statisticInteractor;
  }

  /**
   * Targets ClientUserChatFragment.ticketsInteractor, the last field injectMembers sets.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientuser.fragment.ClientUserChatFragment.ticketsInteractor")
  public static void injectTicketsInteractor(ClientUserChatFragment instance,
      ITicketsInteractor ticketsInteractor) {
    // When injectMembers reaches this line, every provider has been read exactly once for that
    // call.
    instance.ticketsInteractor = ticketsInteractor;
  }
}
