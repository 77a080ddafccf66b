/*
 * Builds XmppInteractor objects from thirty-five dependencies: the context, the XMPP and idle
 * services, repositories for users, support lines, conferences, messages, files, tickets, calls
 * and more, plus logging, locale, date helpers, the XMPP and chat controllers and a linked-message
 * factory. create() captures one provider per dependency. Each get() pulls a value from every
 * provider in a fixed order and forwards them to newInstance(), which calls the XmppInteractor
 * constructor directly. The factory's only state is the provider fields, set once at construction.
 * It keeps no reference to what it builds, so each get() produces a separate XmppInteractor, while
 * any sharing of the dependencies inside it is up to the providers.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.factory.ILinkedMessageInfoFactory;
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.businesscontact.IBusinessContactRepository;
import com.fenteno.desktop.core.data.repositories.call.ICallRepository;
import com.fenteno.desktop.core.data.repositories.callaccept.ICallAcceptRepository;
import com.fenteno.desktop.core.data.repositories.client.IClientUserRepository;
import com.fenteno.desktop.core.data.repositories.colleague.IColleagueRepository;
import com.fenteno.desktop.data.repositories.comment.ICommentRepository;
import com.fenteno.desktop.core.data.repositories.conference.IConferenceRepository;
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.department.IDepartmentRepository;
import com.fenteno.desktop.core.data.repositories.file.IFileRepository;
import com.fenteno.desktop.core.data.repositories.mentions.IMentionsRepository;
import com.fenteno.desktop.core.data.repositories.messages.conference.IConferenceMessageRepository;
import com.fenteno.desktop.core.data.repositories.messages.p2p.IP2PMessagesRepository;
import com.fenteno.desktop.core.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.desktop.core.data.repositories.partnernotification.IPartnerNotificationRepository;
import com.fenteno.desktop.core.data.repositories.partnerreport.IPartnerReportRepository;
import com.fenteno.desktop.core.data.repositories.pinned.IPinnedRepository;
import com.fenteno.desktop.core.data.repositories.preferences.ILocalPreferenceRepository;
import com.fenteno.desktop.core.data.repositories.rda.IRdaRepository;
import com.fenteno.desktop.core.data.repositories.reactions.IReactionsRepository;
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.desktop.core.data.repositories.tickets.ITicketsRepository;
import com.fenteno.desktop.core.data.repositories.tickets.files.ITicketFilesRepository;
import com.fenteno.desktop.core.data.services.idle.IIdleSystemService;
import com.fenteno.desktop.core.data.services.xmpp.IXmppService;
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils;
import com.fenteno.desktop.date.interfaces.IDateTimeUtils;
import com.fenteno.desktop.domain.domain.chat.IChatController;
import com.fenteno.desktop.domain.domain.xmpp.IXmppController;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The metadata annotations carry no values, so this binding records neither a scope nor a
 * qualifier on any constructor parameter.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class XmppInteractor_Factory implements Factory<XmppInteractor> {
  /**
   * Every provider field is final, assigned exactly once in the constructor and read only in
   * get(); the field order matches the constructor, create(), get() and newInstance() parameter
   * order throughout.
   */
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<IXmppService> xmppServiceProvider;

  /**
   * Holds the IIdleSystemService provider under the name idleSystemWorkerProvider; newInstance()
   * receives the value as idleSystemWorker.
   */
  private final Provider<IIdleSystemService> idleSystemWorkerProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<IClientUserRepository> clientUserRepositoryProvider;

  private final Provider<IConferenceRepository> conferenceRepositoryProvider;

  private final Provider<ICounterpartRepository> counterpartRepositoryProvider;

  /**
   * The three message repository providers cover p2p, conference and support-line messages as
   * separate types, so each reaches its own constructor slot.
   */
  private final Provider<IP2PMessagesRepository> p2pMessageRepositoryProvider;

  private final Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider;

  private final Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider;

  private final Provider<IBusinessContactRepository> businessContactRepositoryProvider;

  private final Provider<IColleagueRepository> colleagueRepositoryProvider;

  private final Provider<IFileRepository> fileRepositoryProvider;

  /**
   * ICommentRepository is imported from a different package than the other repositories, so moving
   * or renaming that interface touches this import separately.
   */
  private final Provider<ICommentRepository> commentRepositoryProvider;

  private final Provider<IPartnerNotificationRepository> partnerNotificationRepositoryProvider;

  private final Provider<IDepartmentRepository> departmentRepositoryProvider;

  private final Provider<ITicketsRepository> ticketsRepositoryProvider;

  private final Provider<ICallRepository> callRepositoryProvider;

  private final Provider<IPartnerReportRepository> partnerReportRepositoryProvider;

  private final Provider<IRdaRepository> rdaRepositoryProvider;

  private final Provider<ITicketFilesRepository> ticketFilesRepositoryProvider;

  private final Provider<ICallAcceptRepository> callAcceptRepositoryProvider;

  /**
   * Carries the ILocalPreferenceRepository, which get() forwards as the preference repository
   * argument.
   */
  private final Provider<ILocalPreferenceRepository> preferenceRepositoryProvider;

  /**
   * The log, locale and two date-utility providers sit together in the argument list between the
   * repositories and the controllers.
   */
  private final Provider<ILogService> logServiceProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider;

  private final Provider<IDateTimeUtils> dateTimeUtilsProvider;

  /**
   * The XMPP and chat controller providers are resolved like every other dependency, once per
   * get() call, in the position shown here.
   */
  private final Provider<IXmppController> xmppControllerProvider;

  private final Provider<IChatController> chatControllerProvider;

  /**
   * Supplies the ILinkedMessageInfoFactory the interactor receives; this is a factory object
   * handed in as a plain dependency, not a provider of the interactor.
   */
  private final Provider<ILinkedMessageInfoFactory> linkedMessageInfoFactoryProvider;

  /**
   * The pinned, mentions and reactions repository providers come last in every parameter list, so
   * a new dependency added after them must be appended in all four lists in the same place.
   */
  private final Provider<IPinnedRepository> pinnedRepositoryProvider;

  private final Provider<IMentionsRepository> mentionsRepositoryProvider;

  private final Provider<IReactionsRepository> reactionRepositoryProvider;

  /**
   * Private, so outside code obtains an instance only through create(). It stores the thirty-five
   * providers exactly as given, without calling any of them, so building the factory triggers no
   * dependency creation.
   */
  private XmppInteractor_Factory(
      Provider<IApplicationContext> contextProvider,
      Provider<IXmppService> xmppServiceProvider,
      Provider<IIdleSystemService> idleSystemWorkerProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessageRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<IBusinessContactRepository> businessContactRepositoryProvider,
      Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<ICommentRepository> commentRepositoryProvider,
      Provider<IPartnerNotificationRepository> partnerNotificationRepositoryProvider,
      Provider<IDepartmentRepository> departmentRepositoryProvider,
      Provider<ITicketsRepository> ticketsRepositoryProvider,
      Provider<ICallRepository> callRepositoryProvider,
      Provider<IPartnerReportRepository> partnerReportRepositoryProvider,
      Provider<IRdaRepository> rdaRepositoryProvider,
      Provider<ITicketFilesRepository> ticketFilesRepositoryProvider,
      Provider<ICallAcceptRepository> callAcceptRepositoryProvider,
      Provider<ILocalPreferenceRepository> preferenceRepositoryProvider,
      Provider<ILogService> logServiceProvider, Provider<ILocale> localeServiceProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider,
      Provider<IXmppController> xmppControllerProvider,
      Provider<IChatController> chatControllerProvider,
      Provider<ILinkedMessageInfoFactory> linkedMessageInfoFactoryProvider,
      Provider<IPinnedRepository> pinnedRepositoryProvider,
      Provider<IMentionsRepository> mentionsRepositoryProvider,
      Provider<IReactionsRepository> reactionRepositoryProvider) {
    // The assignments follow the parameter order one for one; since each field is final, leaving
    // any out would stop the class from compiling.
    this.contextProvider = contextProvider;
    this.xmppServiceProvider = xmppServiceProvider;
    this.idleSystemWorkerProvider = idleSystemWorkerProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.clientUserRepositoryProvider = clientUserRepositoryProvider;
    this.conferenceRepositoryProvider = conferenceRepositoryProvider;
    this.counterpartRepositoryProvider = counterpartRepositoryProvider;
    this.p2pMessageRepositoryProvider = p2pMessageRepositoryProvider;
    this.conferenceMessageRepositoryProvider = conferenceMessageRepositoryProvider;
    this.supportLineMessageRepositoryProvider = supportLineMessageRepositoryProvider;
    this.businessContactRepositoryProvider = businessContactRepositoryProvider;
    this.colleagueRepositoryProvider = colleagueRepositoryProvider;
    this.fileRepositoryProvider = fileRepositoryProvider;
    this.commentRepositoryProvider = commentRepositoryProvider;
    this.partnerNotificationRepositoryProvider = partnerNotificationRepositoryProvider;
    this.departmentRepositoryProvider = departmentRepositoryProvider;
    this.ticketsRepositoryProvider = ticketsRepositoryProvider;
    this.callRepositoryProvider = callRepositoryProvider;
    this.partnerReportRepositoryProvider = partnerReportRepositoryProvider;
    this.rdaRepositoryProvider = rdaRepositoryProvider;
    this.ticketFilesRepositoryProvider = ticketFilesRepositoryProvider;
    this.callAcceptRepositoryProvider = callAcceptRepositoryProvider;
    this.preferenceRepositoryProvider = preferenceRepositoryProvider;
    this.logServiceProvider = logServiceProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.dateTimeLocaleUtilsProvider = dateTimeLocaleUtilsProvider;
    this.dateTimeUtilsProvider = dateTimeUtilsProvider;
    // The controllers are stored as providers like the rest, so the XMPP and chat controllers are
    // not requested until an interactor is built.
    this.xmppControllerProvider = xmppControllerProvider;
    this.chatControllerProvider = chatControllerProvider;
    this.linkedMessageInfoFactoryProvider = linkedMessageInfoFactoryProvider;
    this.pinnedRepositoryProvider = pinnedRepositoryProvider;
    this.mentionsRepositoryProvider = mentionsRepositoryProvider;
    // Once this last assignment runs the factory is complete and never changes, so get() can be
    // called any number of times on the same instance.
    this.reactionRepositoryProvider = reactionRepositoryProvider;
  }

  /**
   * Resolves one value from each provider, in field order, and hands them to newInstance().
   * Because newInstance() calls the constructor every time, two get() calls give two distinct
   * XmppInteractor objects, though they may share dependencies if a provider returns the same
   * object twice.
   */
  @Override
  public XmppInteractor get() {
    // Arguments are evaluated left to right, so the context provider is asked first and the
    // reactions repository provider last. If any provider throws, the providers after it are never
    // asked and no interactor is created, though values already fetched from earlier providers
    // remain wherever those providers keep them.
    return newInstance(
        contextProvider.get(),
        xmppServiceProvider.get(),
        idleSystemWorkerProvider.get(),
        currentUserRepositoryProvider.get(),
        agentRepositoryProvider.get(),
        supportLineRepositoryProvider.get(),
        clientUserRepositoryProvider.get(),
        conferenceRepositoryProvider.get(),
        counterpartRepositoryProvider.get(),
        p2pMessageRepositoryProvider.get(),
        conferenceMessageRepositoryProvider.get(),
        supportLineMessageRepositoryProvider.get(),
        businessContactRepositoryProvider.get(),
        colleagueRepositoryProvider.get(),
        fileRepositoryProvider.get(),
        commentRepositoryProvider.get(),
        partnerNotificationRepositoryProvider.get(),
        departmentRepositoryProvider.get(),
        ticketsRepositoryProvider.get(),
        callRepositoryProvider.get(),
        partnerReportRepositoryProvider.get(),
        rdaRepositoryProvider.get(),
        ticketFilesRepositoryProvider.get(),
        callAcceptRepositoryProvider.get(),
        preferenceRepositoryProvider.get(),
        logServiceProvider.get(),
        localeServiceProvider.get(),
        dateTimeLocaleUtilsProvider.get(),
        dateTimeUtilsProvider.get(),
        xmppControllerProvider.get(),
        chatControllerProvider.get(),
        linkedMessageInfoFactoryProvider.get(),
        pinnedRepositoryProvider.get(),
        mentionsRepositoryProvider.get(),
        reactionRepositoryProvider.get());
  }

  /**
   * The public entry point for building the factory; it does nothing but pass the thirty-five
   * providers to the private constructor in the same order, so its parameter list must stay
   * aligned with the constructor's.
   */
  public static XmppInteractor_Factory create(
      Provider<IApplicationContext> contextProvider,
      Provider<IXmppService> xmppServiceProvider,
      Provider<IIdleSystemService> idleSystemWorkerProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessageRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<IBusinessContactRepository> businessContactRepositoryProvider,
      Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<ICommentRepository> commentRepositoryProvider,
      Provider<IPartnerNotificationRepository> partnerNotificationRepositoryProvider,
      Provider<IDepartmentRepository> departmentRepositoryProvider,
      Provider<ITicketsRepository> ticketsRepositoryProvider,
      Provider<ICallRepository> callRepositoryProvider,
      Provider<IPartnerReportRepository> partnerReportRepositoryProvider,
      Provider<IRdaRepository> rdaRepositoryProvider,
      Provider<ITicketFilesRepository> ticketFilesRepositoryProvider,
      Provider<ICallAcceptRepository> callAcceptRepositoryProvider,
      Provider<ILocalPreferenceRepository> preferenceRepositoryProvider,
      Provider<ILogService> logServiceProvider, Provider<ILocale> localeServiceProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider,
      Provider<IXmppController> xmppControllerProvider,
      Provider<IChatController> chatControllerProvider,
      Provider<ILinkedMessageInfoFactory> linkedMessageInfoFactoryProvider,
      Provider<IPinnedRepository> pinnedRepositoryProvider,
      Provider<IMentionsRepository> mentionsRepositoryProvider,
      Provider<IReactionsRepository> reactionRepositoryProvider) {
    // A new factory is returned on each call; create() keeps no shared instance, so callers that
    // want one factory must hold the result themselves.
    return new XmppInteractor_Factory(
        contextProvider,
        xmppServiceProvider,
        idleSystemWorkerProvider,
        currentUserRepositoryProvider,
        agentRepositoryProvider,
        supportLineRepositoryProvider,
        clientUserRepositoryProvider,
        conferenceRepositoryProvider,
        counterpartRepositoryProvider,
        p2pMessageRepositoryProvider,
        conferenceMessageRepositoryProvider,
        supportLineMessageRepositoryProvider,
        businessContactRepositoryProvider,
        colleagueRepositoryProvider,
        fileRepositoryProvider,
        commentRepositoryProvider,
        partnerNotificationRepositoryProvider,
        departmentRepositoryProvider,
        ticketsRepositoryProvider,
        callRepositoryProvider,
        partnerReportRepositoryProvider,
        rdaRepositoryProvider,
        ticketFilesRepositoryProvider,
        callAcceptRepositoryProvider,
        preferenceRepositoryProvider,
        logServiceProvider,
        localeServiceProvider,
        dateTimeLocaleUtilsProvider,
        dateTimeUtilsProvider,
        xmppControllerProvider,
        chatControllerProvider,
        linkedMessageInfoFactoryProvider,
        pinnedRepositoryProvider,
        mentionsRepositoryProvider,
        reactionRepositoryProvider);
  }

  /**
   * Builds an interactor directly from ready dependencies, with no providers involved, and is what
   * get() calls after resolving its providers. Each argument goes to the XmppInteractor
   * constructor unchanged, so callers outside the container can use this to supply their own
   * implementations of any dependency.
   */
  public static XmppInteractor newInstance(
      IApplicationContext context,
      IXmppService xmppService,
      IIdleSystemService idleSystemWorker,
      ICurrentUserRepository currentUserRepository,
      IAgentRepository agentRepository,
      ISupportLineRepository supportLineRepository,
      IClientUserRepository clientUserRepository,
      IConferenceRepository conferenceRepository,
      ICounterpartRepository counterpartRepository,
      IP2PMessagesRepository p2pMessageRepository,
      IConferenceMessageRepository conferenceMessageRepository,
      ISupportLineMessageRepository supportLineMessageRepository,
      IBusinessContactRepository businessContactRepository,
      IColleagueRepository colleagueRepository,
      IFileRepository fileRepository,
      ICommentRepository commentRepository,
      IPartnerNotificationRepository partnerNotificationRepository,
      IDepartmentRepository departmentRepository,
      ITicketsRepository ticketsRepository,
      ICallRepository callRepository,
      IPartnerReportRepository partnerReportRepository,
      IRdaRepository rdaRepository,
      ITicketFilesRepository ticketFilesRepository,
      ICallAcceptRepository callAcceptRepository,
      ILocalPreferenceRepository preferenceRepository,
      ILogService logService, ILocale localeService,
      IDateTimeLocaleUtils dateTimeLocaleUtils,
      IDateTimeUtils dateTimeUtils,
      IXmppController xmppController,
      IChatController chatController,
      ILinkedMessageInfoFactory linkedMessageInfoFactory,
      IPinnedRepository pinnedRepository,
      IMentionsRepository mentionsRepository,
      IReactionsRepository reactionRepository) {
    // Argument order here must match the XmppInteractor constructor position for position; this
    // method adds no defaults, checks or conversion, so whatever each argument holds is what the
    // interactor receives.
    return new XmppInteractor(
        context,
        xmppService,
        idleSystemWorker,
        currentUserRepository,
        agentRepository,
        supportLineRepository,
        clientUserRepository,
        conferenceRepository,
        counterpartRepository,
        p2pMessageRepository,
        conferenceMessageRepository,
        supportLineMessageRepository,
        businessContactRepository,
        colleagueRepository,
        fileRepository,
        commentRepository,
        partnerNotificationRepository,
        departmentRepository,
        ticketsRepository,
        callRepository,
        partnerReportRepository,
        rdaRepository,
        ticketFilesRepository,
        callAcceptRepository,
        preferenceRepository,
        logService,
        localeService,
        dateTimeLocaleUtils,
        dateTimeUtils,
        xmppController,
        chatController,
        linkedMessageInfoFactory,
        pinnedRepository,
        mentionsRepository,
        reactionRepository);
  }
}
