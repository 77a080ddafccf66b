/*
 * Supplies NotificationInteractor instances to Dagger from nineteen providers: an application
 * context, seventeen repositories and a log service. create() wraps the providers in a factory
 * through a private constructor, get() asks every provider for a value and passes the results to
 * newInstance(), and newInstance() invokes the interactor constructor. Nothing is cached in this
 * class, so each get() yields a new interactor. Whether the dependencies are shared between those
 * interactors is decided by the providers, not here. The same positional order of dependencies
 * runs through the fields, both constructors, create(), get() and newInstance().
 */
package com.fenteno.desktop.domain.domain.interactors.notification;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.businesscontact.IBusinessContactRepository;
import com.fenteno.desktop.core.data.repositories.call.ICallRepository;
import com.fenteno.desktop.core.data.repositories.client.IClientUserRepository;
import com.fenteno.desktop.core.data.repositories.colleague.IColleagueRepository;
import com.fenteno.desktop.core.data.repositories.conference.IConferenceRepository;
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.messages.conference.IConferenceMessageRepository;
import com.fenteno.desktop.core.data.repositories.messages.p2p.IP2PMessagesRepository;
import com.fenteno.desktop.core.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.desktop.core.data.repositories.partnernotification.IPartnerNotificationRepository;
import com.fenteno.desktop.core.data.repositories.partnerreport.IPartnerReportRepository;
import com.fenteno.desktop.core.data.repositories.preferences.ILocalPreferenceRepository;
import com.fenteno.desktop.core.data.repositories.rda.IRdaRepository;
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.desktop.core.data.repositories.tickets.ITicketsRepository;
import com.fenteno.desktop.logger.ILogService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * With no values in either metadata annotation, Dagger records the interactor as unscoped and its
 * parameters as unqualified, so each of the nineteen dependencies is bound by type.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class NotificationInteractor_Factory implements Factory<NotificationInteractor> {
  /**
   * Holds the provider for the application context, the first constructor argument; like every
   * field below it, it is final and assigned once, and its value is fetched only when get() runs.
   */
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<ICounterpartRepository> counterpartRepositoryProvider;

  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<IClientUserRepository> clientUserRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<IColleagueRepository> colleagueRepositoryProvider;

  private final Provider<IBusinessContactRepository> businessContactRepositoryProvider;

  private final Provider<IConferenceRepository> conferenceRepositoryProvider;

  private final Provider<IPartnerNotificationRepository> partnerNotificationRepositoryProvider;

  private final Provider<IPartnerReportRepository> partnerReportRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  /**
   * The preference dependency is typed as ILocalPreferenceRepository, so switching it to another
   * interface means editing this field, both constructor signatures, create() and newInstance()
   * together.
   */
  private final Provider<ILocalPreferenceRepository> preferenceRepositoryProvider;

  private final Provider<IRdaRepository> rdaRepositoryProvider;

  private final Provider<ICallRepository> callRepositoryProvider;

  /**
   * The three message repositories are held as separate providers, and each is resolved on its own
   * in every get() call.
   */
  private final Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider;

  private final Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider;

  private final Provider<IConferenceMessageRepository> conferenceMessagesRepositoryProvider;

  private final Provider<ITicketsRepository> ticketsRepositoryProvider;

  /**
   * The log service comes last in the argument order, after all repositories, so it is the final
   * provider asked in get().
   */
  private final Provider<ILogService> logServiceProvider;

  /**
   * This constructor is private, so construction goes through create(). Nothing is validated here,
   * so a null provider is only detected when get() dereferences it and throws a
   * NullPointerException.
   */
  private NotificationInteractor_Factory(Provider<IApplicationContext> contextProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<IBusinessContactRepository> businessContactRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<IPartnerNotificationRepository> partnerNotificationRepositoryProvider,
      Provider<IPartnerReportRepository> partnerReportRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ILocalPreferenceRepository> preferenceRepositoryProvider,
      Provider<IRdaRepository> rdaRepositoryProvider,
      Provider<ICallRepository> callRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessagesRepositoryProvider,
      Provider<ITicketsRepository> ticketsRepositoryProvider,
      Provider<ILogService> logServiceProvider) {
    // These are plain field assignments in parameter order; since each field keeps a Provider and
    // not a value, building the factory triggers no repository lookup at all.
    this.contextProvider = contextProvider;
    this.counterpartRepositoryProvider = counterpartRepositoryProvider;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.clientUserRepositoryProvider = clientUserRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.colleagueRepositoryProvider = colleagueRepositoryProvider;
    this.businessContactRepositoryProvider = businessContactRepositoryProvider;
    this.conferenceRepositoryProvider = conferenceRepositoryProvider;
    this.partnerNotificationRepositoryProvider = partnerNotificationRepositoryProvider;
    this.partnerReportRepositoryProvider = partnerReportRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.preferenceRepositoryProvider = preferenceRepositoryProvider;
    this.rdaRepositoryProvider = rdaRepositoryProvider;
    this.callRepositoryProvider = callRepositoryProvider;
    this.supportLineMessageRepositoryProvider = supportLineMessageRepositoryProvider;
    this.p2pMessagesRepositoryProvider = p2pMessagesRepositoryProvider;
    this.conferenceMessagesRepositoryProvider = conferenceMessagesRepositoryProvider;
    this.ticketsRepositoryProvider = ticketsRepositoryProvider;
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public NotificationInteractor get() {
    // Arguments are evaluated left to right, so the context is resolved first and the log service
    // last; an exception from any provider stops the remaining calls and no interactor is created.
    // Calling get() twice repeats all nineteen lookups.
    return newInstance(contextProvider.get(), counterpartRepositoryProvider.get(), supportLineRepositoryProvider.get(), clientUserRepositoryProvider.get(), agentRepositoryProvider.get(), colleagueRepositoryProvider.get(), businessContactRepositoryProvider.get(), conferenceRepositoryProvider.get(), partnerNotificationRepositoryProvider.get(), partnerReportRepositoryProvider.get(), currentUserRepositoryProvider.get(), preferenceRepositoryProvider.get(), rdaRepositoryProvider.get(), callRepositoryProvider.get(), supportLineMessageRepositoryProvider.get(), p2pMessagesRepositoryProvider.get(), conferenceMessagesRepositoryProvider.get(), ticketsRepositoryProvider.get(), logServiceProvider.get());
  }

  /**
   * This static factory method mirrors the private constructor argument for argument and returns a
   * new factory on each call.
   */
  public static NotificationInteractor_Factory create(
      Provider<IApplicationContext> contextProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<IBusinessContactRepository> businessContactRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<IPartnerNotificationRepository> partnerNotificationRepositoryProvider,
      Provider<IPartnerReportRepository> partnerReportRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ILocalPreferenceRepository> preferenceRepositoryProvider,
      Provider<IRdaRepository> rdaRepositoryProvider,
      Provider<ICallRepository> callRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessagesRepositoryProvider,
      Provider<ITicketsRepository> ticketsRepositoryProvider,
      Provider<ILogService> logServiceProvider) {
    // Passes the providers on unchanged; because Provider is invariant in its type argument and
    // all nineteen provider types differ, passing two of them in the wrong order fails to compile.
    return new NotificationInteractor_Factory(contextProvider, counterpartRepositoryProvider, supportLineRepositoryProvider, clientUserRepositoryProvider, agentRepositoryProvider, colleagueRepositoryProvider, businessContactRepositoryProvider, conferenceRepositoryProvider, partnerNotificationRepositoryProvider, partnerReportRepositoryProvider, currentUserRepositoryProvider, preferenceRepositoryProvider, rdaRepositoryProvider, callRepositoryProvider, supportLineMessageRepositoryProvider, p2pMessagesRepositoryProvider, conferenceMessagesRepositoryProvider, ticketsRepositoryProvider, logServiceProvider);
  }

  /**
   * Builds the interactor straight from resolved dependencies, skipping the providers; this is
   * also the path get() takes, so the constructor call exists in one place.
   */
  public static NotificationInteractor newInstance(IApplicationContext context,
      ICounterpartRepository counterpartRepository, ISupportLineRepository supportLineRepository,
      IClientUserRepository clientUserRepository, IAgentRepository agentRepository,
      IColleagueRepository colleagueRepository,
      IBusinessContactRepository businessContactRepository,
      IConferenceRepository conferenceRepository,
      IPartnerNotificationRepository partnerNotificationRepository,
      IPartnerReportRepository partnerReportRepository,
      ICurrentUserRepository currentUserRepository,
      ILocalPreferenceRepository preferenceRepository, IRdaRepository rdaRepository,
      ICallRepository callRepository, ISupportLineMessageRepository supportLineMessageRepository,
      IP2PMessagesRepository p2pMessagesRepository,
      IConferenceMessageRepository conferenceMessagesRepository,
      ITicketsRepository ticketsRepository, ILogService logService) {
    // Arguments are passed by position to the NotificationInteractor constructor, so their order
    // must match its parameter list; adding a dependency means updating the fields, the private
    // constructor, create(), get() and this call in step.
    return new NotificationInteractor(context, counterpartRepository, supportLineRepository, clientUserRepository, agentRepository, colleagueRepository, businessContactRepository, conferenceRepository, partnerNotificationRepository, partnerReportRepository, currentUserRepository, preferenceRepository, rdaRepository, callRepository, supportLineMessageRepository, p2pMessagesRepository, conferenceMessagesRepository, ticketsRepository, logService);
  }
}
