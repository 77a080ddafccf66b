/*
 * Builds an INotificationInteractor by giving one InteractorModule and eighteen providers to the
 * module's provideNotificationInteractor method. The providers supply the application context and
 * the various repositories. The constructor and create only store references. All provider
 * resolution happens in get, which reads each provider in parameter order and passes the values to
 * the static provideNotificationInteractor. That static method calls the module and rejects a null
 * result. Nothing is cached here, so every get asks all providers again and calls the module
 * method again; the LogicScope recorded in the annotations is not enforced by this class.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.data.repositories.businesscontact.IBusinessContactRepository;
import com.fenteno.desktop.data.repositories.call.ICallRepository;
import com.fenteno.desktop.data.repositories.client.IClientUserRepository;
import com.fenteno.desktop.data.repositories.colleague.IColleagueRepository;
import com.fenteno.desktop.data.repositories.conference.IConferenceRepository;
import com.fenteno.desktop.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.repositories.messages.conference.IConferenceMessageRepository;
import com.fenteno.desktop.data.repositories.messages.p2p.IP2PMessagesRepository;
import com.fenteno.desktop.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.desktop.data.repositories.partnernotification.IPartnerNotificationRepository;
import com.fenteno.desktop.data.repositories.partnerreport.IPartnerReportRepository;
import com.fenteno.desktop.data.repositories.preferences.ILocalPreferenceRepository;
import com.fenteno.desktop.data.repositories.rda.IRdaRepository;
import com.fenteno.desktop.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.desktop.data.repositories.tickets.ITicketsRepository;
import com.fenteno.desktop.domain.interactors.notification.INotificationInteractor;
import com.fenteno.desktop.utils.ApplicationContext;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The annotations only record the binding's scope and qualifiers as metadata; no code in this
 * class reads them or limits how many interactors get builds.
 */
@ScopeMetadata("com.fenteno.desktop.di.scopes.LogicScope")
@QualifierMetadata
@DaggerGenerated
public final class InteractorModule_ProvideNotificationInteractorFactory implements Factory<INotificationInteractor> {
  /**
   * Receiver for the real construction call; it is never wrapped in a provider, so a null module
   * is only noticed as a NullPointerException inside the static provide method.
   */
  private final InteractorModule module;

  /**
   * Each provider field is resolved lazily, only inside get, so a dependency that cannot be built
   * yet does not fail when the factory is created, only on the first get.
   */
  private final Provider<ApplicationContext> contextProvider;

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

  private final Provider<IP2PMessagesRepository> p2PMessagesRepositoryProvider;

  private final Provider<IConferenceMessageRepository> conferenceMessagesRepositoryProvider;

  private final Provider<ITicketsRepository> ticketsRepositoryProvider;

  /**
   * Stores the module and all eighteen providers as given, with no null checks. Every provider
   * parameter has a distinct type, so passing two of them in the wrong order fails to compile
   * rather than silently swapping dependencies.
   */
  public InteractorModule_ProvideNotificationInteractorFactory(InteractorModule module,
      Provider<ApplicationContext> contextProvider,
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
      Provider<IP2PMessagesRepository> p2PMessagesRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessagesRepositoryProvider,
      Provider<ITicketsRepository> ticketsRepositoryProvider) {
    // Plain assignments; no provider is invoked here, so creating the factory has no side effects
    // on any repository.
    this.module = module;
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
    this.p2PMessagesRepositoryProvider = p2PMessagesRepositoryProvider;
    this.conferenceMessagesRepositoryProvider = conferenceMessagesRepositoryProvider;
    this.ticketsRepositoryProvider = ticketsRepositoryProvider;
  }

  /**
   * Java evaluates the arguments left to right, so contextProvider is resolved first and
   * ticketsRepositoryProvider last. For example, two get calls resolve every provider twice and
   * call the module method twice, giving two interactors unless the module itself returns a shared
   * one.
   */
  @Override
  public INotificationInteractor get() {
    return provideNotificationInteractor(module, contextProvider.get(), counterpartRepositoryProvider.get(), supportLineRepositoryProvider.get(), clientUserRepositoryProvider.get(), agentRepositoryProvider.get(), colleagueRepositoryProvider.get(), businessContactRepositoryProvider.get(), conferenceRepositoryProvider.get(), partnerNotificationRepositoryProvider.get(), partnerReportRepositoryProvider.get(), currentUserRepositoryProvider.get(), preferenceRepositoryProvider.get(), rdaRepositoryProvider.get(), callRepositoryProvider.get(), supportLineMessageRepositoryProvider.get(), p2PMessagesRepositoryProvider.get(), conferenceMessagesRepositoryProvider.get(), ticketsRepositoryProvider.get());
  }

  /**
   * Static equivalent of the constructor, with the same arguments in the same order; it adds no
   * checks and no caching.
   */
  public static InteractorModule_ProvideNotificationInteractorFactory create(
      InteractorModule module, Provider<ApplicationContext> contextProvider,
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
      Provider<IP2PMessagesRepository> p2PMessagesRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessagesRepositoryProvider,
      Provider<ITicketsRepository> ticketsRepositoryProvider) {
    return new InteractorModule_ProvideNotificationInteractorFactory(module, contextProvider, counterpartRepositoryProvider, supportLineRepositoryProvider, clientUserRepositoryProvider, agentRepositoryProvider, colleagueRepositoryProvider, businessContactRepositoryProvider, conferenceRepositoryProvider, partnerNotificationRepositoryProvider, partnerReportRepositoryProvider, currentUserRepositoryProvider, preferenceRepositoryProvider, rdaRepositoryProvider, callRepositoryProvider, supportLineMessageRepositoryProvider, p2PMessagesRepositoryProvider, conferenceMessagesRepositoryProvider, ticketsRepositoryProvider);
  }

  /**
   * Usable without a factory instance by code that already holds resolved dependencies; every
   * argument is forwarded unchanged to the module method of the same name.
   */
  public static INotificationInteractor provideNotificationInteractor(InteractorModule instance,
      ApplicationContext context, ICounterpartRepository counterpartRepository,
      ISupportLineRepository supportLineRepository, IClientUserRepository clientUserRepository,
      IAgentRepository agentRepository, IColleagueRepository colleagueRepository,
      IBusinessContactRepository businessContactRepository,
      IConferenceRepository conferenceRepository,
      IPartnerNotificationRepository partnerNotificationRepository,
      IPartnerReportRepository partnerReportRepository,
      ICurrentUserRepository currentUserRepository, ILocalPreferenceRepository preferenceRepository,
      IRdaRepository rdaRepository, ICallRepository callRepository,
      ISupportLineMessageRepository supportLineMessageRepository,
      IP2PMessagesRepository p2PMessagesRepository,
      IConferenceMessageRepository conferenceMessagesRepository,
      ITicketsRepository ticketsRepository) {
    // checkNotNullFromProvides returns the value unchanged when it is non-null and throws
    // NullPointerException when the module returns null, so get never hands out a null interactor.
    return Preconditions.checkNotNullFromProvides(instance.provideNotificationInteractor(context, counterpartRepository, supportLineRepository, clientUserRepository, agentRepository, colleagueRepository, businessContactRepository, conferenceRepository, partnerNotificationRepository, partnerReportRepository, currentUserRepository, preferenceRepository, rdaRepository, callRepository, supportLineMessageRepository, p2PMessagesRepository, conferenceMessagesRepository, ticketsRepository));
  }
}
