/*
 * Builds NotificationInteractor objects for Dagger's dependency injection by holding one Provider
 * per dependency, twenty in all, and resolving them only when an instance is requested. Dagger
 * obtains the factory through create, which wraps the providers. Each later get call pulls one
 * value from every provider in a fixed order and hands them to newInstance, which invokes the
 * NotificationInteractor constructor. The factory keeps no built instance, so every get call
 * yields a new interactor; whether the dependencies themselves are shared depends on what each
 * provider returns. The providers are the only state, and they never change after construction.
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
import com.fenteno.desktop.core.data.repositories.mentions.IMentionsRepository;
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
 * Both metadata annotations carry no values, which tells Dagger this binding has no scope and no
 * qualifier. Any caching of the interactor therefore has to happen outside this class, since get
 * builds a new one each time.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class NotificationInteractor_Factory implements Factory<NotificationInteractor> {
  /**
   * Holding providers instead of values defers each dependency lookup to get, so the factory can
   * be created while the graph is still being wired. All twenty fields are final and set once in
   * the constructor.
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

  private final Provider<ILocalPreferenceRepository> preferenceRepositoryProvider;

  private final Provider<IRdaRepository> rdaRepositoryProvider;

  private final Provider<ICallRepository> callRepositoryProvider;

  private final Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider;

  private final Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider;

  private final Provider<IConferenceMessageRepository> conferenceMessagesRepositoryProvider;

  private final Provider<IMentionsRepository> mentionsRepositoryProvider;

  private final Provider<ITicketsRepository> ticketsRepositoryProvider;

  /**
   * Declared last and resolved last in get, after the other nineteen providers have already been
   * called.
   */
  private final Provider<ILogService> logServiceProvider;

  /**
   * Private, so create is the only way to obtain the factory. The parameter order here matches the
   * fields, get and newInstance, and each of them passes its arguments on by position. That order
   * must stay aligned in all four places when a dependency is added or removed.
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
      Provider<IRdaRepository> rdaRepositoryProvider, Provider<ICallRepository> callRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessagesRepositoryProvider,
      Provider<IMentionsRepository> mentionsRepositoryProvider,
      Provider<ITicketsRepository> ticketsRepositoryProvider,
      Provider<ILogService> logServiceProvider) {
    // Stores each provider as given, with no null check, so a null provider only shows up as a
    // NullPointerException when get calls it.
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
    this.mentionsRepositoryProvider = mentionsRepositoryProvider;
    this.ticketsRepositoryProvider = ticketsRepositoryProvider;
    this.logServiceProvider = logServiceProvider;
  }

  /**
   * Called by Dagger whenever a NotificationInteractor is needed. It does no caching, so each
   * request pays for twenty provider calls and one constructor call.
   */
  @Override
  public NotificationInteractor get() {
    // Java evaluates these arguments left to right, so contextProvider is called first and
    // logServiceProvider last. If any provider throws, the ones after it are never called and no
    // interactor is created. Each get repeats all twenty lookups, so providers that build new
    // objects give each interactor fresh dependencies.
    return newInstance(contextProvider.get(), counterpartRepositoryProvider.get(), supportLineRepositoryProvider.get(), clientUserRepositoryProvider.get(), agentRepositoryProvider.get(), colleagueRepositoryProvider.get(), businessContactRepositoryProvider.get(), conferenceRepositoryProvider.get(), partnerNotificationRepositoryProvider.get(), partnerReportRepositoryProvider.get(), currentUserRepositoryProvider.get(), preferenceRepositoryProvider.get(), rdaRepositoryProvider.get(), callRepositoryProvider.get(), supportLineMessageRepositoryProvider.get(), p2pMessagesRepositoryProvider.get(), conferenceMessagesRepositoryProvider.get(), mentionsRepositoryProvider.get(), ticketsRepositoryProvider.get(), logServiceProvider.get());
  }

  /**
   * Static entry point that replaces the private constructor. It only wraps the providers and
   * calls none of them, so creating the factory triggers no dependency lookups.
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
      Provider<IRdaRepository> rdaRepositoryProvider, Provider<ICallRepository> callRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessagesRepositoryProvider,
      Provider<IMentionsRepository> mentionsRepositoryProvider,
      Provider<ITicketsRepository> ticketsRepositoryProvider,
      Provider<ILogService> logServiceProvider) {
    // Returns a new factory on every call; two factories built from the same providers produce
    // interactors independently of each other.
    return new NotificationInteractor_Factory(contextProvider, counterpartRepositoryProvider, supportLineRepositoryProvider, clientUserRepositoryProvider, agentRepositoryProvider, colleagueRepositoryProvider, businessContactRepositoryProvider, conferenceRepositoryProvider, partnerNotificationRepositoryProvider, partnerReportRepositoryProvider, currentUserRepositoryProvider, preferenceRepositoryProvider, rdaRepositoryProvider, callRepositoryProvider, supportLineMessageRepositoryProvider, p2pMessagesRepositoryProvider, conferenceMessagesRepositoryProvider, mentionsRepositoryProvider, ticketsRepositoryProvider, logServiceProvider);
  }

  /**
   * Lets a caller that already holds the twenty dependencies build an interactor directly, without
   * the providers. Because get also goes through this method, a change to how the interactor is
   * constructed only needs to be made here.
   */
  public static NotificationInteractor newInstance(IApplicationContext context,
      ICounterpartRepository counterpartRepository, ISupportLineRepository supportLineRepository,
      IClientUserRepository clientUserRepository, IAgentRepository agentRepository,
      IColleagueRepository colleagueRepository,
      IBusinessContactRepository businessContactRepository, IConferenceRepository conferenceRepository,
      IPartnerNotificationRepository partnerNotificationRepository,
      IPartnerReportRepository partnerReportRepository,
      ICurrentUserRepository currentUserRepository, ILocalPreferenceRepository preferenceRepository,
      IRdaRepository rdaRepository, ICallRepository callRepository,
      ISupportLineMessageRepository supportLineMessageRepository,
      IP2PMessagesRepository p2pMessagesRepository,
      IConferenceMessageRepository conferenceMessagesRepository,
      IMentionsRepository mentionsRepository, ITicketsRepository ticketsRepository,
      ILogService logService) {
    // Passes the arguments on unchanged, in the same order and without checks, so null values
    // reach the NotificationInteractor constructor as they are.
    return new NotificationInteractor(context, counterpartRepository, supportLineRepository, clientUserRepository, agentRepository, colleagueRepository, businessContactRepository, conferenceRepository, partnerNotificationRepository, partnerReportRepository, currentUserRepository, preferenceRepository, rdaRepository, callRepository, supportLineMessageRepository, p2pMessagesRepository, conferenceMessagesRepository, mentionsRepository, ticketsRepository, logService);
  }
}
