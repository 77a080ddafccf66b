package com.fenteno.desktop.di.components;

import com.fenteno.desktop.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.data.repositories.businesscontact.IBusinessContactRepository;
import com.fenteno.desktop.data.repositories.call.ICallRepository;
import com.fenteno.desktop.data.repositories.client.IClientUserRepository;
import com.fenteno.desktop.data.repositories.cloudcontact.ICloudContactRepository;
import com.fenteno.desktop.data.repositories.colleague.IColleagueRepository;
import com.fenteno.desktop.data.repositories.conference.IConferenceRepository;
import com.fenteno.desktop.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.repositories.file.IFileRepository;
import com.fenteno.desktop.data.repositories.iceserver.IIceServerRepository;
import com.fenteno.desktop.data.repositories.media.IMediaRepository;
import com.fenteno.desktop.data.repositories.messages.conference.IConferenceMessageRepository;
import com.fenteno.desktop.data.repositories.messages.p2p.IP2PMessagesRepository;
import com.fenteno.desktop.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.desktop.data.repositories.partnernotification.IPartnerNotificationRepository;
import com.fenteno.desktop.data.repositories.partnerreport.IPartnerReportRepository;
import com.fenteno.desktop.data.repositories.preferences.ILocalPreferenceRepository;
import com.fenteno.desktop.data.repositories.rda.IRdaRepository;
import com.fenteno.desktop.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.desktop.data.repositories.tickets.ITicketsRepository;
import com.fenteno.desktop.data.repositories.tickets.files.ITicketFilesRepository;
import com.fenteno.desktop.data.services.api.ConnectApiService;
import com.fenteno.desktop.data.services.database.DatabaseService;
import com.fenteno.desktop.data.services.typing.ITypingService;
import com.fenteno.desktop.data.services.typing.interactor.ITypingInteractor;
import com.fenteno.desktop.di.modules.InteractorModule;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideBusinessContactSideInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideCallInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideChatEntityFabricInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideClientSideInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideClientsSideFilesInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideColleagueSideInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideConferenceManagementInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideConferenceSideFilesInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideConferenceSideInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideContactsInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideContactsSideFilesInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideForwardMessageInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideHomeInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideMediaInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideNotificationInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideSupportLineSideFilesInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideSupportLineSideInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideTicketFilesInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideTicketHistoryInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideTicketsInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideTreatmentRerouteInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideTypingInteractorFactory;
import com.fenteno.desktop.di.modules.RepositoryModule;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideCloudContactRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideIceServerRepositoryFactory;
import com.fenteno.desktop.domain.interactors.call.ICallInteractor;
import com.fenteno.desktop.domain.interactors.chat.forwardmessagedialog.IForwardMessageInteractor;
import com.fenteno.desktop.domain.interactors.chatentityfabric.IChatEntityInteractor;
import com.fenteno.desktop.domain.interactors.conferences.IConferenceManagementInteractor;
import com.fenteno.desktop.domain.interactors.contacts.IContactsInteractor;
import com.fenteno.desktop.domain.interactors.home.IHomeInteractor;
import com.fenteno.desktop.domain.interactors.media.IMediaInteractor;
import com.fenteno.desktop.domain.interactors.notification.INotificationInteractor;
import com.fenteno.desktop.domain.interactors.side.businesscontact.IBusinessContactSideInteractor;
import com.fenteno.desktop.domain.interactors.side.client.IClientSideInteractor;
import com.fenteno.desktop.domain.interactors.side.colleague.IColleagueSideInteractor;
import com.fenteno.desktop.domain.interactors.side.conference.IConferenceSideInteractor;
import com.fenteno.desktop.domain.interactors.side.files.ClientsSideFilesInteractor;
import com.fenteno.desktop.domain.interactors.side.files.ConferenceSideFilesInteractor;
import com.fenteno.desktop.domain.interactors.side.files.ContactsSideFilesInteractor;
import com.fenteno.desktop.domain.interactors.side.files.SupportLineSideFilesInteractor;
import com.fenteno.desktop.domain.interactors.side.supportlines.ISupportLineSideInteractor;
import com.fenteno.desktop.domain.interactors.tickets.ITicketFilesInteractor;
import com.fenteno.desktop.domain.interactors.tickets.ITicketHistoryInteractor;
import com.fenteno.desktop.domain.interactors.tickets.ITicketsInteractor;
import com.fenteno.desktop.domain.interactors.treatmentreroute.ITreatmentRerouteInteractor;
import com.fenteno.desktop.utils.ApplicationContext;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerLogicComponent {
  // Holds one Provider per binding of LogicComponent. The fields are non-final and are set in the
  // initialize methods rather than a constructor, so a field read before its assignment is still
  // null.
  private static final class LogicComponentImpl implements LogicComponent {
    /**
     * Read by the cloud contact repository factory in initialize4, together with the database
     * service provider, so both must already be set when initialize4 runs.
     */
    Provider<ConnectApiService> getConnectApiServiceProvider;

    Provider<DatabaseService> getDbServiceProvider;

    Provider<ILocalPreferenceRepository> providePreferenceRepositoryProvider;

    Provider<ICounterpartRepository> provideCounterpartsRepositoryProvider;

    Provider<IAgentRepository> provideAgentRepositoryProvider;

    Provider<IMediaRepository> provideMediaRepositoryProvider;

    Provider<ICurrentUserRepository> provideCurrentUserRepositoryProvider;

    Provider<IFileRepository> provideFileRepositoryProvider;

    Provider<IP2PMessagesRepository> provideP2PRepositoryProvider;

    Provider<ISupportLineMessageRepository> provideSupportLineMessageRepositoryProvider;

    Provider<IConferenceMessageRepository> provideConferenceMessageRepositoryProvider;

    Provider<IClientUserRepository> provideClientUserRepositoryProvider;

    Provider<ISupportLineRepository> provideSupportLinesRepositoryProvider;

    Provider<IConferenceRepository> provideConferencesRepositoryProvider;

    Provider<IBusinessContactRepository> provideBusinessContactRepositoryProvider;

    Provider<IColleagueRepository> provideColleagueRepositoryProvider;

    Provider<IPartnerNotificationRepository> providePartnerNotificationRepositoryProvider;

    Provider<ITicketsRepository> provideTicketsRepositoryProvider;

    Provider<ICallRepository> provideCallRepositoryProvider;

    Provider<IPartnerReportRepository> providePartnerReportRepositoryProvider;

    Provider<IRdaRepository> provideRdaRepositoryProvider;

    Provider<ITicketFilesRepository> provideTicketFilesRepositoryProvider;

    Provider<ICloudContactRepository> provideCloudContactRepositoryProvider;

    Provider<IContactsInteractor> provideContactsInteractorProvider;

    /**
     * The ticket files and notification interactor factories below read this provider, but
     * initialize4 does not assign it. It must already hold a provider when that method starts, or
     * those factories capture null.
     */
    Provider<ApplicationContext> getContextProvider;

    Provider<ICallInteractor> provideCallInteractorProvider;

    Provider<IMediaInteractor> provideMediaInteractorProvider;

    Provider<ITicketsInteractor> provideTicketsInteractorProvider;

    /**
     * Assigned in initialize4 just before the typing interactor factory that takes it.
     */
    Provider<ITypingService> getTypingServiceProvider;

    Provider<ITypingInteractor> provideTypingInteractorProvider;

    Provider<ITicketFilesInteractor> provideTicketFilesInteractorProvider;

    Provider<INotificationInteractor> provideNotificationInteractorProvider;

    Provider<IHomeInteractor> provideHomeInteractorProvider;

    Provider<ITreatmentRerouteInteractor> provideTreatmentRerouteInteractorProvider;

    Provider<IConferenceSideInteractor> provideConferenceSideInteractorProvider;

    Provider<IConferenceManagementInteractor> provideConferenceManagementInteractorProvider;

    Provider<IColleagueSideInteractor> provideColleagueSideInteractorProvider;

    Provider<IBusinessContactSideInteractor> provideBusinessContactSideInteractorProvider;

    Provider<ISupportLineSideInteractor> provideSupportLineSideInteractorProvider;

    Provider<IClientSideInteractor> provideClientSideInteractorProvider;

    Provider<IChatEntityInteractor> provideChatEntityFabricInteractorProvider;

    Provider<IForwardMessageInteractor> provideForwardMessageInteractorProvider;

    Provider<ContactsSideFilesInteractor> provideContactsSideFilesInteractorProvider;

    Provider<SupportLineSideFilesInteractor> provideSupportLineSideFilesInteractorProvider;

    Provider<ClientsSideFilesInteractor> provideClientsSideFilesInteractorProvider;

    Provider<ConferenceSideFilesInteractor> provideConferenceSideFilesInteractorProvider;

    Provider<ITicketHistoryInteractor> provideTicketHistoryInteractorProvider;

    /**
     * The last binding wired in initialize4. No other provider in that method takes it, so it can
     * move within the method without affecting them.
     */
    Provider<IIceServerRepository> provideIceServerRepositoryProvider;

    // Wires the cloud contact repository, the interactors and the ICE server repository.
    private void initialize4(final InteractorModule interactorModuleParam,
        final RepositoryModule repositoryModuleParam, final CoreComponent coreComponentParam) {
      // Every provider in this method except the typing service is wrapped in
      // DoubleCheck.provider. The first get() builds the object, and every later get() returns
      // that same instance, also across threads. A factory's create keeps the Provider references
      // it is given, not built objects, so wiring builds nothing. That is also why each provider
      // must be assigned before any create call that takes it. The cloud contact repository is
      // assigned here because the contacts interactor on the next line takes it. Swapping the two
      // lines would hand that factory a null provider.
      this.provideCloudContactRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideCloudContactRepositoryFactory.create(repositoryModuleParam, getConnectApiServiceProvider, getDbServiceProvider, provideAgentRepositoryProvider, provideCounterpartsRepositoryProvider));
      // Relies on the line above. It also reads colleague, business contact, conference, current
      // user, P2P and conference message providers that must already be set on entry.
      this.provideContactsInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideContactsInteractorFactory.create(interactorModuleParam, provideColleagueRepositoryProvider, provideBusinessContactRepositoryProvider, provideConferencesRepositoryProvider, provideCurrentUserRepositoryProvider, provideP2PRepositoryProvider, provideConferenceMessageRepositoryProvider, provideCloudContactRepositoryProvider));
      // Call, current user and agent repository providers are captured here. All three are
      // DoubleCheck-backed, so this interactor sees the same repository instances as the other
      // interactors of this component.
      this.provideCallInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideCallInteractorFactory.create(interactorModuleParam, provideCallRepositoryProvider, provideCurrentUserRepositoryProvider, provideAgentRepositoryProvider));
      this.provideMediaInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideMediaInteractorFactory.create(interactorModuleParam, provideMediaRepositoryProvider));
      // Takes seven repository providers, including the preference repository. Argument order
      // follows the factory's create signature, not this class's field order.
      this.provideTicketsInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideTicketsInteractorFactory.create(interactorModuleParam, provideCurrentUserRepositoryProvider, provideTicketsRepositoryProvider, provideAgentRepositoryProvider, provideCounterpartsRepositoryProvider, provideSupportLinesRepositoryProvider, providePreferenceRepositoryProvider, provideClientUserRepositoryProvider));
      // Not wrapped in DoubleCheck, so no caching is added here. Each get() asks
      // coreComponentParam for the typing service again.
      this.getTypingServiceProvider = new GetTypingServiceProvider(coreComponentParam);
      // Must stay after the line above, since the factory keeps whatever getTypingServiceProvider
      // holds at this moment. The interactor itself is cached, unlike the service provider it
      // wraps.
      this.provideTypingInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideTypingInteractorFactory.create(interactorModuleParam, getTypingServiceProvider));
      // Needs getContextProvider in addition to current user and ticket files repositories. This
      // is one of the two places in this method where a null context provider would be captured.
      this.provideTicketFilesInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideTicketFilesInteractorFactory.create(interactorModuleParam, getContextProvider, provideCurrentUserRepositoryProvider, provideTicketFilesRepositoryProvider));
      // Takes 18 providers: the context plus 17 repositories, among them partner notification,
      // partner report and RDA. All are DoubleCheck-backed, so the notification interactor works
      // on the same repository objects as every other interactor here.
      this.provideNotificationInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideNotificationInteractorFactory.create(interactorModuleParam, getContextProvider, provideCounterpartsRepositoryProvider, provideSupportLinesRepositoryProvider, provideClientUserRepositoryProvider, provideAgentRepositoryProvider, provideColleagueRepositoryProvider, provideBusinessContactRepositoryProvider, provideConferencesRepositoryProvider, providePartnerNotificationRepositoryProvider, providePartnerReportRepositoryProvider, provideCurrentUserRepositoryProvider, providePreferenceRepositoryProvider, provideRdaRepositoryProvider, provideCallRepositoryProvider, provideSupportLineMessageRepositoryProvider, provideP2PRepositoryProvider, provideConferenceMessageRepositoryProvider, provideTicketsRepositoryProvider));
      // Home and treatment reroute interactors, on this and the next line, take the same support
      // line, client user, current user, support line message and agent providers. They therefore
      // share one instance of each of those repositories.
      this.provideHomeInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideHomeInteractorFactory.create(interactorModuleParam, provideSupportLinesRepositoryProvider, provideClientUserRepositoryProvider, provideCurrentUserRepositoryProvider, provideSupportLineMessageRepositoryProvider, provideTicketsRepositoryProvider, provideAgentRepositoryProvider));
      this.provideTreatmentRerouteInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideTreatmentRerouteInteractorFactory.create(interactorModuleParam, provideSupportLinesRepositoryProvider, provideClientUserRepositoryProvider, provideCounterpartsRepositoryProvider, provideSupportLineMessageRepositoryProvider, provideCurrentUserRepositoryProvider, provideAgentRepositoryProvider));
      // Conference side and conference management interactors both capture the conference and
      // conference message providers. Both providers must already be set on entry, since
      // initialize4 does not assign them.
      this.provideConferenceSideInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideConferenceSideInteractorFactory.create(interactorModuleParam, provideConferencesRepositoryProvider, provideCurrentUserRepositoryProvider, provideClientUserRepositoryProvider, provideColleagueRepositoryProvider, provideSupportLinesRepositoryProvider, provideBusinessContactRepositoryProvider, provideConferenceMessageRepositoryProvider));
      this.provideConferenceManagementInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideConferenceManagementInteractorFactory.create(interactorModuleParam, provideColleagueRepositoryProvider, provideClientUserRepositoryProvider, provideAgentRepositoryProvider, provideConferencesRepositoryProvider, provideCurrentUserRepositoryProvider, provideConferenceMessageRepositoryProvider, provideBusinessContactRepositoryProvider));
      this.provideColleagueSideInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideColleagueSideInteractorFactory.create(interactorModuleParam, provideColleagueRepositoryProvider, provideCounterpartsRepositoryProvider, provideCurrentUserRepositoryProvider));
      this.provideBusinessContactSideInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideBusinessContactSideInteractorFactory.create(interactorModuleParam, provideBusinessContactRepositoryProvider, provideCounterpartsRepositoryProvider));
      this.provideSupportLineSideInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideSupportLineSideInteractorFactory.create(interactorModuleParam, provideSupportLinesRepositoryProvider, provideCurrentUserRepositoryProvider, provideAgentRepositoryProvider, provideCounterpartsRepositoryProvider));
      this.provideClientSideInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideClientSideInteractorFactory.create(interactorModuleParam, provideClientUserRepositoryProvider, provideSupportLinesRepositoryProvider, provideAgentRepositoryProvider, provideCounterpartsRepositoryProvider));
      // Takes only the five contact-like repositories: colleague, business contact, conference,
      // support line and client user. It takes no message or current user repository.
      this.provideChatEntityFabricInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideChatEntityFabricInteractorFactory.create(interactorModuleParam, provideColleagueRepositoryProvider, provideBusinessContactRepositoryProvider, provideConferencesRepositoryProvider, provideSupportLinesRepositoryProvider, provideClientUserRepositoryProvider));
      // Takes eleven providers covering every message repository: P2P, conference and support
      // line. All of these must be set before this line, and none is assigned in initialize4.
      this.provideForwardMessageInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideForwardMessageInteractorFactory.create(interactorModuleParam, provideColleagueRepositoryProvider, provideClientUserRepositoryProvider, provideAgentRepositoryProvider, provideConferencesRepositoryProvider, provideCurrentUserRepositoryProvider, provideConferenceMessageRepositoryProvider, provideBusinessContactRepositoryProvider, provideSupportLinesRepositoryProvider, provideCounterpartsRepositoryProvider, provideP2PRepositoryProvider, provideSupportLineMessageRepositoryProvider));
      // The four side files interactors, on this line and the next three, each capture the current
      // user and file repository providers. They all use one shared file repository instance. Each
      // adds the message or entity repositories of its own side.
      this.provideContactsSideFilesInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideContactsSideFilesInteractorFactory.create(interactorModuleParam, provideCurrentUserRepositoryProvider, provideFileRepositoryProvider, provideAgentRepositoryProvider, provideP2PRepositoryProvider));
      this.provideSupportLineSideFilesInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideSupportLineSideFilesInteractorFactory.create(interactorModuleParam, provideCurrentUserRepositoryProvider, provideFileRepositoryProvider, provideSupportLineMessageRepositoryProvider, provideSupportLinesRepositoryProvider));
      this.provideClientsSideFilesInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideClientsSideFilesInteractorFactory.create(interactorModuleParam, provideCurrentUserRepositoryProvider, provideFileRepositoryProvider, provideSupportLineMessageRepositoryProvider, provideClientUserRepositoryProvider));
      this.provideConferenceSideFilesInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideConferenceSideFilesInteractorFactory.create(interactorModuleParam, provideCurrentUserRepositoryProvider, provideFileRepositoryProvider, provideConferenceMessageRepositoryProvider, provideConferencesRepositoryProvider));
      // Ticket history reuses the tickets, agent and current user providers already captured by
      // the tickets interactor on line 193.
      this.provideTicketHistoryInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideTicketHistoryInteractorFactory.create(interactorModuleParam, provideTicketsRepositoryProvider, provideAgentRepositoryProvider, provideCurrentUserRepositoryProvider));
      // The ICE server repository depends only on the database service provider, which must be set
      // before initialize4 runs.
      this.provideIceServerRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideIceServerRepositoryFactory.create(repositoryModuleParam, getDbServiceProvider));
    }
  }
}
