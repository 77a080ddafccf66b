/*
 * Builds the XMPP interactor for dependency injection by wrapping one module method in a Factory.
 * The constructor, or the static create that only forwards to it, stores the module plus 27
 * providers. Each get() pulls one value from every provider, then hands them to the static
 * provideXmppInteractor. The values go left to right, in the order the module method declares its
 * parameters. That static method calls the module's own provideXmppInteractor and rejects a null
 * result. No field changes after construction and no result is kept, so every get() asks each
 * provider and the module again.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.data.repositories.businesscontact.IBusinessContactRepository;
import com.fenteno.desktop.data.repositories.call.ICallRepository;
import com.fenteno.desktop.data.repositories.callaccept.ICallAcceptRepository;
import com.fenteno.desktop.data.repositories.client.IClientUserRepository;
import com.fenteno.desktop.data.repositories.colleague.IColleagueRepository;
import com.fenteno.desktop.data.repositories.comment.ICommentRepository;
import com.fenteno.desktop.data.repositories.conference.IConferenceRepository;
import com.fenteno.desktop.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.repositories.department.IDepartmentRepository;
import com.fenteno.desktop.data.repositories.file.IFileRepository;
import com.fenteno.desktop.data.repositories.messages.conference.IConferenceMessageRepository;
import com.fenteno.desktop.data.repositories.messages.p2p.IP2PMessagesRepository;
import com.fenteno.desktop.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.desktop.data.repositories.partnernotification.IPartnerNotificationRepository;
import com.fenteno.desktop.data.repositories.partnerreport.IPartnerReportRepository;
import com.fenteno.desktop.data.repositories.pinned.IPinnedRepository;
import com.fenteno.desktop.data.repositories.preferences.ILocalPreferenceRepository;
import com.fenteno.desktop.data.repositories.rda.IRdaRepository;
import com.fenteno.desktop.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.desktop.data.repositories.tickets.ITicketsRepository;
import com.fenteno.desktop.data.repositories.tickets.files.ITicketFilesRepository;
import com.fenteno.desktop.data.services.idle.IdleSystemService;
import com.fenteno.desktop.data.services.xmpp.XmppService;
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.ui.stages.ticket.models.ITicketHistoryModelFabric;
import com.fenteno.desktop.utils.ApplicationContext;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Records the LogicScope key as metadata only, and nothing in this class enforces it, because
 * get() never stores what it returns. Two get() calls on the same factory therefore reach the
 * module twice. Any one-instance-per-scope behavior has to come from the code that holds this
 * factory.
 */
@ScopeMetadata("com.fenteno.desktop.di.scopes.LogicScope")
@QualifierMetadata
@DaggerGenerated
public final class InteractorModule_ProvideXmppInteractorFactory implements Factory<IXmppInteractor> {
  /**
   * The module whose provideXmppInteractor does the actual construction; this class adds only
   * dependency lookup and the null check. A null module is not checked here. It surfaces as a
   * NullPointerException in the static provideXmppInteractor, after all 27 providers have already
   * been queried.
   */
  private final InteractorModule module;

  /**
   * Queried first on every get(), because Java evaluates the call's arguments left to right. Any
   * side effect of this provider therefore happens before every repository provider below is
   * touched.
   */
  private final Provider<ApplicationContext> contextProvider;

  private final Provider<ICurrentUserRepository> userRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<IClientUserRepository> clientUserRepositoryProvider;

  private final Provider<IConferenceRepository> conferenceRepositoryProvider;

  private final Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider;

  private final Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider;

  private final Provider<ICounterpartRepository> counterpartRepositoryProvider;

  private final Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider;

  private final Provider<IBusinessContactRepository> businessContactRepositoryProvider;

  private final Provider<IColleagueRepository> colleagueRepositoryProvider;

  private final Provider<XmppService> xmppServiceProvider;

  private final Provider<IFileRepository> fileRepositoryProvider;

  private final Provider<ICommentRepository> commentsRepositoryProvider;

  private final Provider<IPartnerNotificationRepository> partnerNotificationRepositoryProvider;

  private final Provider<IDepartmentRepository> departmentRepositoryProvider;

  private final Provider<ITicketsRepository> ticketsRepositoryProvider;

  private final Provider<ICallRepository> callRepositoryProvider;

  private final Provider<IdleSystemService> idleSystemWorkerProvider;

  private final Provider<IPartnerReportRepository> partnerReportRepositoryProvider;

  private final Provider<IRdaRepository> rdaRepositoryProvider;

  private final Provider<ITicketFilesRepository> ticketFilesRepositoryProvider;

  private final Provider<ITicketHistoryModelFabric> ticketHistoryModelFabricProvider;

  private final Provider<ICallAcceptRepository> callAcceptRepositoryProvider;

  private final Provider<ILocalPreferenceRepository> preferenceRepositoryProvider;

  /**
   * Last provider and last argument everywhere. The constructor, create, get and
   * provideXmppInteractor all keep the same 27-provider order, and that order must track the
   * module method's parameter list. Adding a dependency means inserting it at the same position in
   * all four places.
   */
  private final Provider<IPinnedRepository> pinnedRepositoryProvider;

  /**
   * Stores each argument as given, with no null checks and no provider calls. Nothing is queried
   * until get(), so building the factory is cheap. A null provider fails only later, with a
   * NullPointerException, when get() dereferences it.
   */
  public InteractorModule_ProvideXmppInteractorFactory(InteractorModule module,
      Provider<ApplicationContext> contextProvider,
      Provider<ICurrentUserRepository> userRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider,
      Provider<IBusinessContactRepository> businessContactRepositoryProvider,
      Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<XmppService> xmppServiceProvider, Provider<IFileRepository> fileRepositoryProvider,
      Provider<ICommentRepository> commentsRepositoryProvider,
      Provider<IPartnerNotificationRepository> partnerNotificationRepositoryProvider,
      Provider<IDepartmentRepository> departmentRepositoryProvider,
      Provider<ITicketsRepository> ticketsRepositoryProvider,
      Provider<ICallRepository> callRepositoryProvider,
      Provider<IdleSystemService> idleSystemWorkerProvider,
      Provider<IPartnerReportRepository> partnerReportRepositoryProvider,
      Provider<IRdaRepository> rdaRepositoryProvider,
      Provider<ITicketFilesRepository> ticketFilesRepositoryProvider,
      Provider<ITicketHistoryModelFabric> ticketHistoryModelFabricProvider,
      Provider<ICallAcceptRepository> callAcceptRepositoryProvider,
      Provider<ILocalPreferenceRepository> preferenceRepositoryProvider,
      Provider<IPinnedRepository> pinnedRepositoryProvider) {
    // Plain assignments with no logic. Their order carries no meaning, since nothing reads these
    // fields before get().
    this.module = module;
    this.contextProvider = contextProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.clientUserRepositoryProvider = clientUserRepositoryProvider;
    this.conferenceRepositoryProvider = conferenceRepositoryProvider;
    this.supportLineMessageRepositoryProvider = supportLineMessageRepositoryProvider;
    this.conferenceMessageRepositoryProvider = conferenceMessageRepositoryProvider;
    this.counterpartRepositoryProvider = counterpartRepositoryProvider;
    this.p2pMessagesRepositoryProvider = p2pMessagesRepositoryProvider;
    this.businessContactRepositoryProvider = businessContactRepositoryProvider;
    this.colleagueRepositoryProvider = colleagueRepositoryProvider;
    this.xmppServiceProvider = xmppServiceProvider;
    this.fileRepositoryProvider = fileRepositoryProvider;
    this.commentsRepositoryProvider = commentsRepositoryProvider;
    this.partnerNotificationRepositoryProvider = partnerNotificationRepositoryProvider;
    this.departmentRepositoryProvider = departmentRepositoryProvider;
    this.ticketsRepositoryProvider = ticketsRepositoryProvider;
    this.callRepositoryProvider = callRepositoryProvider;
    this.idleSystemWorkerProvider = idleSystemWorkerProvider;
    this.partnerReportRepositoryProvider = partnerReportRepositoryProvider;
    this.rdaRepositoryProvider = rdaRepositoryProvider;
    this.ticketFilesRepositoryProvider = ticketFilesRepositoryProvider;
    this.ticketHistoryModelFabricProvider = ticketHistoryModelFabricProvider;
    this.callAcceptRepositoryProvider = callAcceptRepositoryProvider;
    this.preferenceRepositoryProvider = preferenceRepositoryProvider;
    this.pinnedRepositoryProvider = pinnedRepositoryProvider;
  }

  /**
   * Runs the full provider-then-module sequence on every call, with no locking and no cached
   * result. Concurrent callers each make their own 27 provider calls and their own module call.
   */
  @Override
  public IXmppInteractor get() {
    // Example: one get() makes 27 provider calls, context first and pinned last, then one module
    // call. If provider number 10 (p2p messages) throws, providers 11 to 27 are never queried and
    // the module is never reached. If every provider succeeds but the module returns null,
    // provideXmppInteractor throws instead of returning.
    return provideXmppInteractor(module, contextProvider.get(), userRepositoryProvider.get(), agentRepositoryProvider.get(), supportLineRepositoryProvider.get(), clientUserRepositoryProvider.get(), conferenceRepositoryProvider.get(), supportLineMessageRepositoryProvider.get(), conferenceMessageRepositoryProvider.get(), counterpartRepositoryProvider.get(), p2pMessagesRepositoryProvider.get(), businessContactRepositoryProvider.get(), colleagueRepositoryProvider.get(), xmppServiceProvider.get(), fileRepositoryProvider.get(), commentsRepositoryProvider.get(), partnerNotificationRepositoryProvider.get(), departmentRepositoryProvider.get(), ticketsRepositoryProvider.get(), callRepositoryProvider.get(), idleSystemWorkerProvider.get(), partnerReportRepositoryProvider.get(), rdaRepositoryProvider.get(), ticketFilesRepositoryProvider.get(), ticketHistoryModelFabricProvider.get(), callAcceptRepositoryProvider.get(), preferenceRepositoryProvider.get(), pinnedRepositoryProvider.get());
  }

  /**
   * Does nothing beyond forwarding its 28 arguments, in the same order, to the constructor. Either
   * route yields an identical factory that has done no work yet.
   */
  public static InteractorModule_ProvideXmppInteractorFactory create(InteractorModule module,
      Provider<ApplicationContext> contextProvider,
      Provider<ICurrentUserRepository> userRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider,
      Provider<IBusinessContactRepository> businessContactRepositoryProvider,
      Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<XmppService> xmppServiceProvider, Provider<IFileRepository> fileRepositoryProvider,
      Provider<ICommentRepository> commentsRepositoryProvider,
      Provider<IPartnerNotificationRepository> partnerNotificationRepositoryProvider,
      Provider<IDepartmentRepository> departmentRepositoryProvider,
      Provider<ITicketsRepository> ticketsRepositoryProvider,
      Provider<ICallRepository> callRepositoryProvider,
      Provider<IdleSystemService> idleSystemWorkerProvider,
      Provider<IPartnerReportRepository> partnerReportRepositoryProvider,
      Provider<IRdaRepository> rdaRepositoryProvider,
      Provider<ITicketFilesRepository> ticketFilesRepositoryProvider,
      Provider<ITicketHistoryModelFabric> ticketHistoryModelFabricProvider,
      Provider<ICallAcceptRepository> callAcceptRepositoryProvider,
      Provider<ILocalPreferenceRepository> preferenceRepositoryProvider,
      Provider<IPinnedRepository> pinnedRepositoryProvider) {
    return new InteractorModule_ProvideXmppInteractorFactory(module, contextProvider, userRepositoryProvider, agentRepositoryProvider, supportLineRepositoryProvider, clientUserRepositoryProvider, conferenceRepositoryProvider, supportLineMessageRepositoryProvider, conferenceMessageRepositoryProvider, counterpartRepositoryProvider, p2pMessagesRepositoryProvider, businessContactRepositoryProvider, colleagueRepositoryProvider, xmppServiceProvider, fileRepositoryProvider, commentsRepositoryProvider, partnerNotificationRepositoryProvider, departmentRepositoryProvider, ticketsRepositoryProvider, callRepositoryProvider, idleSystemWorkerProvider, partnerReportRepositoryProvider, rdaRepositoryProvider, ticketFilesRepositoryProvider, ticketHistoryModelFabricProvider, callAcceptRepositoryProvider, preferenceRepositoryProvider, pinnedRepositoryProvider);
  }

  /**
   * Usable without a factory instance by code that already holds resolved dependencies. It passes
   * them straight through to the module in unchanged order and adds only the null check below, so
   * it returns exactly what the module builds.
   */
  public static IXmppInteractor provideXmppInteractor(InteractorModule instance,
      ApplicationContext context, ICurrentUserRepository userRepository,
      IAgentRepository agentRepository, ISupportLineRepository supportLineRepository,
      IClientUserRepository clientUserRepository, IConferenceRepository conferenceRepository,
      ISupportLineMessageRepository supportLineMessageRepository,
      IConferenceMessageRepository conferenceMessageRepository,
      ICounterpartRepository counterpartRepository, IP2PMessagesRepository p2pMessagesRepository,
      IBusinessContactRepository businessContactRepository,
      IColleagueRepository colleagueRepository, XmppService xmppService,
      IFileRepository fileRepository, ICommentRepository commentsRepository,
      IPartnerNotificationRepository partnerNotificationRepository,
      IDepartmentRepository departmentRepository, ITicketsRepository ticketsRepository,
      ICallRepository callRepository, IdleSystemService idleSystemWorker,
      IPartnerReportRepository partnerReportRepository, IRdaRepository rdaRepository,
      ITicketFilesRepository ticketFilesRepository,
      ITicketHistoryModelFabric ticketHistoryModelFabric,
      ICallAcceptRepository callAcceptRepository, ILocalPreferenceRepository preferenceRepository,
      IPinnedRepository pinnedRepository) {
    // checkNotNullFromProvides returns the value unchanged when it is non-null and throws a
    // NullPointerException when the module returns null. As a result, neither this method nor
    // get() ever hands out null, and the module method must always return an interactor.
    return Preconditions.checkNotNullFromProvides(instance.provideXmppInteractor(context, userRepository, agentRepository, supportLineRepository, clientUserRepository, conferenceRepository, supportLineMessageRepository, conferenceMessageRepository, counterpartRepository, p2pMessagesRepository, businessContactRepository, colleagueRepository, xmppService, fileRepository, commentsRepository, partnerNotificationRepository, departmentRepository, ticketsRepository, callRepository, idleSystemWorker, partnerReportRepository, rdaRepository, ticketFilesRepository, ticketHistoryModelFabric, callAcceptRepository, preferenceRepository, pinnedRepository));
  }
}
