package com.fenteno.desktop.di.components.logic;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.notifier.IApiExceptionsNotifier;
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.businesscontact.IBusinessContactRepository;
import com.fenteno.desktop.core.data.repositories.client.IClientUserRepository;
import com.fenteno.desktop.core.data.repositories.colleague.IColleagueRepository;
import com.fenteno.desktop.core.data.repositories.conference.IConferenceRepository;
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.file.IFileRepository;
import com.fenteno.desktop.core.data.repositories.mentions.IMentionsRepository;
import com.fenteno.desktop.core.data.repositories.messages.conference.IConferenceMessageRepository;
import com.fenteno.desktop.core.data.repositories.messages.p2p.IP2PMessagesRepository;
import com.fenteno.desktop.core.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.desktop.core.data.repositories.preferences.ILocalPreferenceRepository;
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.desktop.core.data.repositories.tickets.ITicketsRepository;
import com.fenteno.desktop.core.data.repositories.tickets.files.ITicketFilesRepository;
import com.fenteno.desktop.core.data.repositories.update.IUpdateRepository;
import com.fenteno.desktop.core.data.services.files.FileErrorHandler_Factory;
import com.fenteno.desktop.core.data.services.files.IFileErrorHandler;
import com.fenteno.desktop.di.components.core.ApiCoreComponent;
import com.fenteno.desktop.di.components.core.AppCoreComponent;
import com.fenteno.desktop.di.components.core.ContextComponent;
import com.fenteno.desktop.di.components.core.DatabaseCoreComponent;
import com.fenteno.desktop.di.components.core.NetworkCoreComponent;
import com.fenteno.desktop.di.components.core.RdaCoreComponent;
import com.fenteno.desktop.di.components.core.UtilsComponent;
import com.fenteno.desktop.di.modules.domain.ProviderDomainModule;
import com.fenteno.desktop.di.modules.repository.ProviderRepositoryModule;
import com.fenteno.desktop.domain.domain.api.exceptions.ApiExceptionsController;
import com.fenteno.desktop.domain.domain.api.exceptions.ApiExceptionsController_Factory;
import com.fenteno.desktop.domain.domain.api.exceptions.IApiExceptionsController;
import com.fenteno.desktop.domain.domain.interactors.side.businesscontact.BusinessContactSideInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.businesscontact.BusinessContactSideInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.side.businesscontact.IBusinessContactSideInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.client.ClientSideInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.client.ClientSideInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.side.client.IClientSideInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.colleague.ColleagueSideInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.colleague.ColleagueSideInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.side.colleague.IColleagueSideInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.conference.ConferenceSideInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.conference.ConferenceSideInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.side.conference.IConferenceSideInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.files.ClientsSideFilesInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.files.ClientsSideFilesInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.side.files.ConferenceSideFilesInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.files.ConferenceSideFilesInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.side.files.ContactsSideFilesInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.files.ContactsSideFilesInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.side.files.IClientsSideFilesInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.files.IConferenceSideFilesInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.files.IContactsSideFilesInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.files.ISupportLineSideFilesInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.files.SupportLineSideFilesInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.files.SupportLineSideFilesInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.side.supportlines.ISupportLineSideInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.supportlines.SupportLineSideInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.supportlines.SupportLineSideInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.supportlines.ISupportLinesInteractor;
import com.fenteno.desktop.domain.domain.interactors.supportlines.SupportLinesInteractor;
import com.fenteno.desktop.domain.domain.interactors.supportlines.SupportLinesInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketFilesInteractor;
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketHistoryInteractor;
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketsInteractor;
import com.fenteno.desktop.domain.domain.interactors.tickets.TicketFilesInteractor;
import com.fenteno.desktop.domain.domain.interactors.tickets.TicketFilesInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.tickets.TicketHistoryInteractor;
import com.fenteno.desktop.domain.domain.interactors.tickets.TicketHistoryInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.tickets.TicketsInteractor;
import com.fenteno.desktop.domain.domain.interactors.tickets.TicketsInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.treatmentreroute.ITreatmentRerouteInteractor;
import com.fenteno.desktop.domain.domain.interactors.treatmentreroute.TreatmentRerouteInteractor;
import com.fenteno.desktop.domain.domain.interactors.treatmentreroute.TreatmentRerouteInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.update.IUpdateInteractor;
import com.fenteno.desktop.domain.domain.interactors.update.UpdateInteractor;
import com.fenteno.desktop.domain.domain.interactors.update.UpdateInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.domain.domain.xmpp.IXmppController;
import com.fenteno.desktop.domain.service.eventmanager.ApplicationEventService;
import com.fenteno.desktop.domain.service.eventmanager.ApplicationEventService_Factory;
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService;
import com.fenteno.desktop.domain.service.performance.CpuLoadMonitor_Factory;
import com.fenteno.desktop.domain.service.performance.FunctionCallMonitor;
import com.fenteno.desktop.domain.service.performance.FunctionCallMonitor_Factory;
import com.fenteno.desktop.domain.service.performance.MemoryLoadMonitor_Factory;
import com.fenteno.desktop.domain.service.typing.ITypingService;
import com.fenteno.desktop.domain.service.typing.TypingService;
import com.fenteno.desktop.domain.service.typing.TypingService_Factory;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;
import com.fenteno.rda.core.data.notifier.INoApiExceptionsNotifier;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

/**
 * Marks the class as Dagger output. The class-wide suppressions cover the raw Provider casts used
 * to store concrete providers in interface-typed fields.
 */
@DaggerGenerated
@SuppressWarnings({
  "unchecked",
  "rawtypes",
  "KotlinInternal",
  "KotlinInternalInJava"
})
public final class DaggerLogicComponent {
  // Holds one provider field per binding. Each interface-typed bind field wraps the concrete
  // provider declared just above it, so each pair must be assigned together and in that order.
  private static final class LogicComponentImpl implements LogicComponent {
    /**
     * The repository, context, locale, log and XMPP providers declared from here down are only
     * read in the methods shown. Each must already hold its provider when a factory below receives
     * it. Java passes the field's current value, so a later assignment never reaches a factory
     * created earlier.
     */
    Provider<IAgentRepository> getAgentRepositoryProvider;

    Provider<IApplicationContext> getContextProvider;

    Provider<ILocalPreferenceRepository> localPreferenceRepositoryProvider;

    Provider<ILogService> getLogServiceProvider;

    Provider<ICurrentUserRepository> bindCurrentUserRepositoryProvider;

    Provider<ICounterpartRepository> getCounterpartRepositoryProvider;

    Provider<IMentionsRepository> bindMentionsRepositoryProvider;

    Provider<IClientUserRepository> bindClientUserRepositoryProvider;

    Provider<IConferenceRepository> bindConferenceRepositoryProvider;

    Provider<IFileRepository> bindFileRepositoryProvider;

    Provider<ILocale> getLocaleServiceProvider;

    Provider<IP2PMessagesRepository> bindP2PMessagesRepositoryProvider;

    Provider<ISupportLineMessageRepository> bindSupportLineMessageRepositoryProvider;

    Provider<IConferenceMessageRepository> bindConferenceMessageRepositoryProvider;

    Provider<ISupportLineRepository> bindSupportLineRepositoryProvider;

    Provider<ITicketFilesRepository> bindTicketFilesRepositoryProvider;

    Provider<IColleagueRepository> bindColleagueRepositoryProvider;

    Provider<IBusinessContactRepository> bindBusinessContactRepositoryProvider;

    Provider<ITicketsRepository> bindTicketsRepositoryProvider;

    Provider<IXmppInteractor> bindXmppInteractorProvider;

    Provider<IXmppController> bindXmppControllerProvider;

    Provider<IUpdateRepository> bindUpdateRepositoryProvider;

    /**
     * This is the concrete provider from the generated factory, and each get() on it builds a new
     * instance. Code that needs the shared instance must use the bind field below.
     */
    Provider<BusinessContactSideInteractor> businessContactSideInteractorProvider;

    /**
     * Memoized through DoubleCheck. The first get() constructs the object once under a lock, and
     * every later get() returns that same object.
     */
    Provider<IBusinessContactSideInteractor> bindBusinessContactSideInteractorProvider;

    Provider<ClientSideInteractor> clientSideInteractorProvider;

    Provider<IClientSideInteractor> bindClientSideInteractorProvider;

    Provider<ColleagueSideInteractor> colleagueSideInteractorProvider;

    Provider<IColleagueSideInteractor> bindColleagueSideInteractorProvider;

    Provider<ConferenceSideInteractor> conferenceSideInteractorProvider;

    Provider<IConferenceSideInteractor> bindConferenceSideInteractorProvider;

    Provider<SupportLineSideInteractor> supportLineSideInteractorProvider;

    Provider<ISupportLineSideInteractor> bindSupportLineSideInteractorProvider;

    Provider<SupportLinesInteractor> supportLinesInteractorProvider;

    Provider<ISupportLinesInteractor> bindSupportLinesInteractorProvider;

    Provider<TicketFilesInteractor> ticketFilesInteractorProvider;

    Provider<ITicketFilesInteractor> bindTicketFilesInteractorProvider;

    Provider<TicketHistoryInteractor> ticketHistoryInteractorProvider;

    Provider<ITicketHistoryInteractor> bindTicketHistoryInteractorProvider;

    Provider<TicketsInteractor> ticketsInteractorProvider;

    Provider<ITicketsInteractor> bindTicketsInteractorProvider;

    Provider<TreatmentRerouteInteractor> treatmentRerouteInteractorProvider;

    Provider<ITreatmentRerouteInteractor> bindTreatmentRerouteInteractorProvider;

    Provider<UpdateInteractor> updateInteractorProvider;

    Provider<IUpdateInteractor> bindUpdateInteractorProvider;

    Provider<ConferenceSideFilesInteractor> conferenceSideFilesInteractorProvider;

    Provider<IConferenceSideFilesInteractor> bindConferenceSideFilesInteractorProvider;

    Provider<ContactsSideFilesInteractor> contactsSideFilesInteractorProvider;

    Provider<IContactsSideFilesInteractor> bindContactsSideFilesInteractorProvider;

    Provider<ClientsSideFilesInteractor> clientsSideFilesInteractorProvider;

    Provider<IClientsSideFilesInteractor> bindClientsSideFilesInteractorProvider;

    Provider<SupportLineSideFilesInteractor> supportLineSideFilesInteractorProvider;

    Provider<ISupportLineSideFilesInteractor> bindSupportLineSideFilesInteractorProvider;

    /**
     * Assigned straight from the factory wrapped in DoubleCheck, with no concrete field beside it.
     */
    Provider<IFileErrorHandler> bindFileErrorHandlerProvider;

    Provider<ApplicationEventService> applicationEventServiceProvider;

    Provider<IApplicationEventService> bindApplicationEventServiceProvider;

    Provider<TypingService> typingServiceProvider;

    Provider<ITypingService> bindTypingServiceProvider;

    /**
     * Assigned in initialize11 from the ApiCoreComponent parameter, just before the exceptions
     * controller factory reads it.
     */
    Provider<IApiExceptionsNotifier> getApiExceptionsNotifierProvider;

    /**
     * Same as above, but taken from the RdaCoreComponent parameter.
     */
    Provider<INoApiExceptionsNotifier> getNoApiExceptionsNotifierProvider;

    Provider<ApiExceptionsController> apiExceptionsControllerProvider;

    Provider<IApiExceptionsController> bindApiExceptionsControllerProvider;

    Provider<FunctionCallMonitor> functionCallMonitorProvider;

    /**
     * Builds the side, support line, ticket, reroute and update interactors and the first file
     * interactors. It takes the same parameter list as initialize11, so callers pass both the same
     * set. Only fields are read here.
     */
    @SuppressWarnings("unused")
    private void initialize10(final ProviderRepositoryModule providerRepositoryModuleParam,
        final ProviderDomainModule providerDomainModuleParam,
        final ContextComponent contextComponentParam, final UtilsComponent utilsComponentParam,
        final NetworkCoreComponent networkCoreComponentParam,
        final AppCoreComponent appCoreComponentParam, final RdaCoreComponent rdaCoreComponentParam,
        final BaseLogicComponent baseLogicComponentParam,
        final SharedLogicComponent sharedLogicComponentParam,
        final DatabaseCoreComponent databaseCoreComponentParam,
        final ApiCoreComponent apiCoreComponentParam) {
      // Each pair below first builds the factory from fields that are already assigned, then
      // memoizes it. Swapping the two lines of a pair would hand null to DoubleCheck.provider.
      this.businessContactSideInteractorProvider = BusinessContactSideInteractor_Factory.create(bindBusinessContactRepositoryProvider, getCounterpartRepositoryProvider);
      this.bindBusinessContactSideInteractorProvider = DoubleCheck.provider((Provider) businessContactSideInteractorProvider);
      this.clientSideInteractorProvider = ClientSideInteractor_Factory.create(bindClientUserRepositoryProvider, bindSupportLineRepositoryProvider, getAgentRepositoryProvider, getCounterpartRepositoryProvider, getLocaleServiceProvider);
      this.bindClientSideInteractorProvider = DoubleCheck.provider((Provider) clientSideInteractorProvider);
      this.colleagueSideInteractorProvider = ColleagueSideInteractor_Factory.create(bindColleagueRepositoryProvider, getCounterpartRepositoryProvider, bindCurrentUserRepositoryProvider, getAgentRepositoryProvider);
      this.bindColleagueSideInteractorProvider = DoubleCheck.provider((Provider) colleagueSideInteractorProvider);
      // This is the widest dependency list here, with eight providers. The factory calls them when
      // the conference interactor is first built, not at this point.
      this.conferenceSideInteractorProvider = ConferenceSideInteractor_Factory.create(bindConferenceRepositoryProvider, bindCurrentUserRepositoryProvider, bindClientUserRepositoryProvider, bindColleagueRepositoryProvider, bindSupportLineRepositoryProvider, bindBusinessContactRepositoryProvider, bindConferenceMessageRepositoryProvider, getAgentRepositoryProvider);
      this.bindConferenceSideInteractorProvider = DoubleCheck.provider((Provider) conferenceSideInteractorProvider);
      this.supportLineSideInteractorProvider = SupportLineSideInteractor_Factory.create(bindSupportLineRepositoryProvider, bindCurrentUserRepositoryProvider, getAgentRepositoryProvider, getCounterpartRepositoryProvider, getLocaleServiceProvider);
      this.bindSupportLineSideInteractorProvider = DoubleCheck.provider((Provider) supportLineSideInteractorProvider);
      this.supportLinesInteractorProvider = SupportLinesInteractor_Factory.create(bindSupportLineRepositoryProvider, bindCurrentUserRepositoryProvider, bindClientUserRepositoryProvider, bindSupportLineMessageRepositoryProvider, localPreferenceRepositoryProvider, bindMentionsRepositoryProvider);
      this.bindSupportLinesInteractorProvider = DoubleCheck.provider((Provider) supportLinesInteractorProvider);
      // Reads bindXmppControllerProvider, which must be assigned before this method runs or the
      // factory keeps null.
      this.ticketFilesInteractorProvider = TicketFilesInteractor_Factory.create(getContextProvider, bindCurrentUserRepositoryProvider, bindTicketFilesRepositoryProvider, getAgentRepositoryProvider, bindXmppControllerProvider);
      this.bindTicketFilesInteractorProvider = DoubleCheck.provider((Provider) ticketFilesInteractorProvider);
      this.ticketHistoryInteractorProvider = TicketHistoryInteractor_Factory.create(bindTicketsRepositoryProvider, getAgentRepositoryProvider, bindCurrentUserRepositoryProvider);
      this.bindTicketHistoryInteractorProvider = DoubleCheck.provider((Provider) ticketHistoryInteractorProvider);
      // Shares localPreferenceRepositoryProvider with the support lines and update interactors, so
      // all three see the same preference source.
      this.ticketsInteractorProvider = TicketsInteractor_Factory.create(bindCurrentUserRepositoryProvider, bindTicketsRepositoryProvider, getAgentRepositoryProvider, getCounterpartRepositoryProvider, bindSupportLineRepositoryProvider, localPreferenceRepositoryProvider, bindClientUserRepositoryProvider);
      this.bindTicketsInteractorProvider = DoubleCheck.provider((Provider) ticketsInteractorProvider);
      this.treatmentRerouteInteractorProvider = TreatmentRerouteInteractor_Factory.create(bindSupportLineRepositoryProvider, bindClientUserRepositoryProvider, bindSupportLineMessageRepositoryProvider, bindCurrentUserRepositoryProvider);
      this.bindTreatmentRerouteInteractorProvider = DoubleCheck.provider((Provider) treatmentRerouteInteractorProvider);
      this.updateInteractorProvider = UpdateInteractor_Factory.create(bindUpdateRepositoryProvider, localPreferenceRepositoryProvider);
      this.bindUpdateInteractorProvider = DoubleCheck.provider((Provider) updateInteractorProvider);
      this.conferenceSideFilesInteractorProvider = ConferenceSideFilesInteractor_Factory.create(bindCurrentUserRepositoryProvider, bindFileRepositoryProvider, bindConferenceMessageRepositoryProvider, bindConferenceRepositoryProvider, getLogServiceProvider);
      this.bindConferenceSideFilesInteractorProvider = DoubleCheck.provider((Provider) conferenceSideFilesInteractorProvider);
      // Only the concrete contacts files provider is set here. Its memoized wrapper is created at
      // the top of initialize11, so initialize11 must run after this method.
      this.contactsSideFilesInteractorProvider = ContactsSideFilesInteractor_Factory.create(bindCurrentUserRepositoryProvider, bindFileRepositoryProvider, getAgentRepositoryProvider, bindP2PMessagesRepositoryProvider, getLogServiceProvider);
    }

    /**
     * Finishes the wiring started in initialize10 and must run after it, because its first line
     * reads a field that initialize10 assigns last.
     */
    @SuppressWarnings("unused")
    private void initialize11(final ProviderRepositoryModule providerRepositoryModuleParam,
        final ProviderDomainModule providerDomainModuleParam,
        final ContextComponent contextComponentParam, final UtilsComponent utilsComponentParam,
        final NetworkCoreComponent networkCoreComponentParam,
        final AppCoreComponent appCoreComponentParam, final RdaCoreComponent rdaCoreComponentParam,
        final BaseLogicComponent baseLogicComponentParam,
        final SharedLogicComponent sharedLogicComponentParam,
        final DatabaseCoreComponent databaseCoreComponentParam,
        final ApiCoreComponent apiCoreComponentParam) {
      // Wraps the provider assigned on the last line of initialize10. If that method has not run,
      // null is wrapped here.
      this.bindContactsSideFilesInteractorProvider = DoubleCheck.provider((Provider) contactsSideFilesInteractorProvider);
      // The clients and support line file interactors both take the support line message
      // repository. They differ in their fourth dependency: client users here, support lines
      // below.
      this.clientsSideFilesInteractorProvider = ClientsSideFilesInteractor_Factory.create(bindCurrentUserRepositoryProvider, bindFileRepositoryProvider, bindSupportLineMessageRepositoryProvider, bindClientUserRepositoryProvider, getLogServiceProvider);
      this.bindClientsSideFilesInteractorProvider = DoubleCheck.provider((Provider) clientsSideFilesInteractorProvider);
      this.supportLineSideFilesInteractorProvider = SupportLineSideFilesInteractor_Factory.create(bindCurrentUserRepositoryProvider, bindFileRepositoryProvider, bindSupportLineMessageRepositoryProvider, bindSupportLineRepositoryProvider, getLogServiceProvider);
      this.bindSupportLineSideFilesInteractorProvider = DoubleCheck.provider((Provider) supportLineSideFilesInteractorProvider);
      this.bindFileErrorHandlerProvider = DoubleCheck.provider((Provider) FileErrorHandler_Factory.create());
      // The event service is memoized before the typing service and both load monitors are built.
      // As a result, all three share one ApplicationEventService instance.
      this.applicationEventServiceProvider = ApplicationEventService_Factory.create(getLogServiceProvider);
      this.bindApplicationEventServiceProvider = DoubleCheck.provider((Provider) applicationEventServiceProvider);
      // Receives bindApplicationEventServiceProvider from two lines above. Moving this line above
      // that assignment would pass null to the factory.
      this.typingServiceProvider = TypingService_Factory.create(bindXmppInteractorProvider, bindApplicationEventServiceProvider, getLogServiceProvider, getLocaleServiceProvider);
      this.bindTypingServiceProvider = DoubleCheck.provider((Provider) typingServiceProvider);
      // These two lines build providers from component parameters instead of fields. They are the
      // only lines in either method that use a parameter.
      this.getApiExceptionsNotifierProvider = new GetApiExceptionsNotifierProvider(apiCoreComponentParam);
      this.getNoApiExceptionsNotifierProvider = new GetNoApiExceptionsNotifierProvider(rdaCoreComponentParam);
      // Needs both notifier providers assigned on the two lines above.
      this.apiExceptionsControllerProvider = ApiExceptionsController_Factory.create(getApiExceptionsNotifierProvider, getNoApiExceptionsNotifierProvider);
      this.bindApiExceptionsControllerProvider = DoubleCheck.provider((Provider) apiExceptionsControllerProvider);
      // The function call monitor depends only on the log service. It is memoized on the next
      // line, so one instance serves every consumer.
      this.functionCallMonitorProvider = FunctionCallMonitor_Factory.create(getLogServiceProvider);
      this.bindFunctionCallMonitorProvider = DoubleCheck.provider((Provider) functionCallMonitorProvider);
      // The CPU monitor additionally takes the context provider. It shares the log service and the
      // memoized event service with the memory monitor below.
      this.cpuLoadMonitorProvider = CpuLoadMonitor_Factory.create(getContextProvider, getLogServiceProvider, bindApplicationEventServiceProvider);
      this.bindCpuLoadMonitorProvider = DoubleCheck.provider((Provider) cpuLoadMonitorProvider);
      this.memoryLoadMonitorProvider = MemoryLoadMonitor_Factory.create(getLogServiceProvider, bindApplicationEventServiceProvider);
      // This field receives the memoized provider built from memoryLoadMonitorProvider on the line
      // above.
      this.bindHeapDumpHelperProvider = DoubleCheck.provider((Provider) memoryLoadMonitorProvider);
    }

  }
}
