/*
 * Builds XmppInteractor objects for a Dagger graph from thirty-three providers. These cover the
 * application context, the XMPP and idle services, many repositories, logging, locale, date-time
 * helpers, two controllers and a linked-message-info factory. create() only stores the providers.
 * get() resolves every one in a fixed order and forwards the results to newInstance(), which calls
 * the XmppInteractor constructor. That same order runs through the fields, the private
 * constructor, get(), create() and newInstance(). It must match the interactor's constructor,
 * since position alone ties each argument to its parameter.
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
import com.fenteno.desktop.core.data.repositories.messages.conference.IConferenceMessageRepository;
import com.fenteno.desktop.core.data.repositories.messages.p2p.IP2PMessagesRepository;
import com.fenteno.desktop.core.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.desktop.core.data.repositories.partnernotification.IPartnerNotificationRepository;
import com.fenteno.desktop.core.data.repositories.partnerreport.IPartnerReportRepository;
import com.fenteno.desktop.core.data.repositories.pinned.IPinnedRepository;
import com.fenteno.desktop.core.data.repositories.preferences.ILocalPreferenceRepository;
import com.fenteno.desktop.core.data.repositories.rda.IRdaRepository;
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
 * Its state is the set of final provider references, each written once in the constructor. Because
 * they are final, a thread that receives the factory after create() returns sees every reference
 * fully set.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class XmppInteractor_Factory implements Factory<XmppInteractor> {
  // Each field holds a provider, not a resolved object, so making the factory builds no
  // dependency. Every get() asks each provider again, and whether it hands back a shared or a
  // fresh instance is that provider's choice.
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<IXmppService> xmppServiceProvider;

  // Named for an idle worker but typed IIdleSystemService. It feeds the idleSystemWorker parameter
  // of newInstance() and of the interactor's constructor.
  private final Provider<IIdleSystemService> idleSystemWorkerProvider;

  // The current-user, support-line, client-user and support-line-message repository types also
  // feed TreatmentRerouteInteractor_Factory. Whether both interactors end up with one shared
  // instance depends on how those providers are bound.
  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<IClientUserRepository> clientUserRepositoryProvider;

  private final Provider<IConferenceRepository> conferenceRepositoryProvider;

  private final Provider<ICounterpartRepository> counterpartRepositoryProvider;

  // The peer-to-peer, conference and support-line message repositories come from three separate
  // providers. They are passed as three consecutive arguments, so their relative order must stay
  // as it is.
  private final Provider<IP2PMessagesRepository> p2pMessageRepositoryProvider;

  private final Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider;

  private final Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider;

  private final Provider<IBusinessContactRepository> businessContactRepositoryProvider;

  private final Provider<IColleagueRepository> colleagueRepositoryProvider;

  private final Provider<IFileRepository> fileRepositoryProvider;

  // ICommentRepository is imported from com.fenteno.desktop.data, unlike the other repositories,
  // which come from the core data package. Moving that interface means updating this import.
  private final Provider<ICommentRepository> commentRepositoryProvider;

  private final Provider<IPartnerNotificationRepository> partnerNotificationRepositoryProvider;

  private final Provider<IDepartmentRepository> departmentRepositoryProvider;

  private final Provider<ITicketsRepository> ticketsRepositoryProvider;

  private final Provider<ICallRepository> callRepositoryProvider;

  private final Provider<IPartnerReportRepository> partnerReportRepositoryProvider;

  private final Provider<IRdaRepository> rdaRepositoryProvider;

  private final Provider<ITicketFilesRepository> ticketFilesRepositoryProvider;

  private final Provider<ICallAcceptRepository> callAcceptRepositoryProvider;

  // Supplies an ILocalPreferenceRepository, the same type UpdateInteractor_Factory takes.
  private final Provider<ILocalPreferenceRepository> preferenceRepositoryProvider;

  private final Provider<ILogService> logServiceProvider;

  // The field is named localeServiceProvider but is typed ILocale. It feeds the localeService
  // parameter.
  private final Provider<ILocale> localeServiceProvider;

  private final Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider;

  private final Provider<IDateTimeUtils> dateTimeUtilsProvider;

  // The XMPP controller and chat controller reach the interactor as plain constructor arguments.
  // Both providers must be able to produce a controller at the moment get() runs.
  private final Provider<IXmppController> xmppControllerProvider;

  private final Provider<IChatController> chatControllerProvider;

  // A factory object is itself injected here. get() forwards whatever ILinkedMessageInfoFactory
  // its provider returns; a new one is made per call only if the provider makes one.
  private final Provider<ILinkedMessageInfoFactory> linkedMessageInfoFactoryProvider;

  // Comes last in every list, after the linked-message-info factory rather than beside the other
  // repositories. Any new dependency must be inserted at the matching position in the fields, both
  // constructors' lists, get() and newInstance().
  private final Provider<IPinnedRepository> pinnedRepositoryProvider;

  // Private, so create() is the only way to build the factory. Parameters are stored without
  // checks, so a null provider is only noticed as a NullPointerException when get() calls it.
  private XmppInteractor_Factory(Provider<IApplicationContext> contextProvider,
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
      Provider<IPinnedRepository> pinnedRepositoryProvider) {
    // All thirty-three assignments are to final fields, so each is written exactly once. The order
    // of these assignments has no effect on behaviour.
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
    this.xmppControllerProvider = xmppControllerProvider;
    this.chatControllerProvider = chatControllerProvider;
    this.linkedMessageInfoFactoryProvider = linkedMessageInfoFactoryProvider;
    this.pinnedRepositoryProvider = pinnedRepositoryProvider;
  }

  @Override
  public XmppInteractor get() {
    // Arguments are evaluated left to right, so providers are queried from contextProvider through
    // pinnedRepositoryProvider in that order. If any provider throws, those after it are never
    // asked and nothing is returned. With all thirty-three resolved, newInstance() builds a fresh
    // XmppInteractor. Two get() calls therefore give two distinct interactors, even when their
    // dependencies are shared.
    return newInstance(contextProvider.get(), xmppServiceProvider.get(), idleSystemWorkerProvider.get(), currentUserRepositoryProvider.get(), agentRepositoryProvider.get(), supportLineRepositoryProvider.get(), clientUserRepositoryProvider.get(), conferenceRepositoryProvider.get(), counterpartRepositoryProvider.get(), p2pMessageRepositoryProvider.get(), conferenceMessageRepositoryProvider.get(), supportLineMessageRepositoryProvider.get(), businessContactRepositoryProvider.get(), colleagueRepositoryProvider.get(), fileRepositoryProvider.get(), commentRepositoryProvider.get(), partnerNotificationRepositoryProvider.get(), departmentRepositoryProvider.get(), ticketsRepositoryProvider.get(), callRepositoryProvider.get(), partnerReportRepositoryProvider.get(), rdaRepositoryProvider.get(), ticketFilesRepositoryProvider.get(), callAcceptRepositoryProvider.get(), preferenceRepositoryProvider.get(), logServiceProvider.get(), localeServiceProvider.get(), dateTimeLocaleUtilsProvider.get(), dateTimeUtilsProvider.get(), xmppControllerProvider.get(), chatControllerProvider.get(), linkedMessageInfoFactoryProvider.get(), pinnedRepositoryProvider.get());
  }

  // Static entry point taking the providers in constructor order. It resolves none of them, so
  // creating the factory triggers no repository or service construction.
  public static XmppInteractor_Factory create(Provider<IApplicationContext> contextProvider,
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
      Provider<IPinnedRepository> pinnedRepositoryProvider) {
    return new XmppInteractor_Factory(contextProvider, xmppServiceProvider, idleSystemWorkerProvider, currentUserRepositoryProvider, agentRepositoryProvider, supportLineRepositoryProvider, clientUserRepositoryProvider, conferenceRepositoryProvider, counterpartRepositoryProvider, p2pMessageRepositoryProvider, conferenceMessageRepositoryProvider, supportLineMessageRepositoryProvider, businessContactRepositoryProvider, colleagueRepositoryProvider, fileRepositoryProvider, commentRepositoryProvider, partnerNotificationRepositoryProvider, departmentRepositoryProvider, ticketsRepositoryProvider, callRepositoryProvider, partnerReportRepositoryProvider, rdaRepositoryProvider, ticketFilesRepositoryProvider, callAcceptRepositoryProvider, preferenceRepositoryProvider, logServiceProvider, localeServiceProvider, dateTimeLocaleUtilsProvider, dateTimeUtilsProvider, xmppControllerProvider, chatControllerProvider, linkedMessageInfoFactoryProvider, pinnedRepositoryProvider);
  }

  // Usable on its own when every dependency is already at hand, bypassing the providers. get()
  // also routes through here, so this is the single place where the argument list meets the
  // XmppInteractor constructor.
  public static XmppInteractor newInstance(IApplicationContext context, IXmppService xmppService,
      IIdleSystemService idleSystemWorker, ICurrentUserRepository currentUserRepository,
      IAgentRepository agentRepository, ISupportLineRepository supportLineRepository,
      IClientUserRepository clientUserRepository, IConferenceRepository conferenceRepository,
      ICounterpartRepository counterpartRepository, IP2PMessagesRepository p2pMessageRepository,
      IConferenceMessageRepository conferenceMessageRepository,
      ISupportLineMessageRepository supportLineMessageRepository,
      IBusinessContactRepository businessContactRepository,
      IColleagueRepository colleagueRepository, IFileRepository fileRepository,
      ICommentRepository commentRepository,
      IPartnerNotificationRepository partnerNotificationRepository,
      IDepartmentRepository departmentRepository, ITicketsRepository ticketsRepository,
      ICallRepository callRepository, IPartnerReportRepository partnerReportRepository,
      IRdaRepository rdaRepository, ITicketFilesRepository ticketFilesRepository,
      ICallAcceptRepository callAcceptRepository, ILocalPreferenceRepository preferenceRepository,
      ILogService logService, ILocale localeService, IDateTimeLocaleUtils dateTimeLocaleUtils,
      IDateTimeUtils dateTimeUtils, IXmppController xmppController, IChatController chatController,
      ILinkedMessageInfoFactory linkedMessageInfoFactory, IPinnedRepository pinnedRepository) {
    // Arguments pass straight through unchanged, and this method adds no checks of its own.
    return new XmppInteractor(context, xmppService, idleSystemWorker, currentUserRepository, agentRepository, supportLineRepository, clientUserRepository, conferenceRepository, counterpartRepository, p2pMessageRepository, conferenceMessageRepository, supportLineMessageRepository, businessContactRepository, colleagueRepository, fileRepository, commentRepository, partnerNotificationRepository, departmentRepository, ticketsRepository, callRepository, partnerReportRepository, rdaRepository, ticketFilesRepository, callAcceptRepository, preferenceRepository, logService, localeService, dateTimeLocaleUtils, dateTimeUtils, xmppController, chatController, linkedMessageInfoFactory, pinnedRepository);
  }
}
