package com.fenteno.desktop.di.components;

import com.fenteno.desktop.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.data.repositories.businesscontact.IBusinessContactRepository;
import com.fenteno.desktop.data.repositories.call.ICallRepository;
import com.fenteno.desktop.data.repositories.callaccept.ICallAcceptRepository;
import com.fenteno.desktop.data.repositories.chatdraft.IChatDraftRepository;
import com.fenteno.desktop.data.repositories.client.IClientUserRepository;
import com.fenteno.desktop.data.repositories.colleague.IColleagueRepository;
import com.fenteno.desktop.data.repositories.comment.ICommentRepository;
import com.fenteno.desktop.data.repositories.conference.IConferenceRepository;
import com.fenteno.desktop.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.repositories.department.IDepartmentRepository;
import com.fenteno.desktop.data.repositories.endpoint.IEndpointRepository;
import com.fenteno.desktop.data.repositories.file.IFileRepository;
import com.fenteno.desktop.data.repositories.media.IMediaRepository;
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
import com.fenteno.desktop.data.services.api.ConnectApiService;
import com.fenteno.desktop.data.services.database.DatabaseService;
import com.fenteno.desktop.data.services.files.tickets.IUploadTicketFileService;
import com.fenteno.desktop.data.services.idle.IdleSystemService;
import com.fenteno.desktop.data.services.xmpp.XmppService;
import com.fenteno.desktop.di.modules.InteractorModule;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideBusinessContactChatInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideClientUserChatInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideColleagueChatInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideConferenceChatInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideSupportLineChatInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideXmppInteractorFactory;
import com.fenteno.desktop.di.modules.RepositoryModule;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideBusinessContactRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideCallRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideChatDraftRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideColleagueRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideCommentRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideConferencesRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvidePartnerNotificationRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvidePartnerReportRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideRdaPreferenceRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideRdaRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideSupportLinesRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideTicketFilesRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideTicketsRepositoryFactory;
import com.fenteno.desktop.domain.interactors.chat.BusinessContactChatInteractor;
import com.fenteno.desktop.domain.interactors.chat.ClientUserChatInteractor;
import com.fenteno.desktop.domain.interactors.chat.ColleagueChatInteractor;
import com.fenteno.desktop.domain.interactors.chat.ConferenceChatInteractor;
import com.fenteno.desktop.domain.interactors.chat.SupportLineChatInteractor;
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.ui.stages.ticket.models.ITicketHistoryModelFabric;
import com.fenteno.desktop.utils.ApplicationContext;
import com.fenteno.media.data.services.call.ICallService;
import com.fenteno.media.data.services.sip.ISignalingService;
import com.fenteno.rda.data.repositories.IRdaPreferenceRepository;
import com.fenteno.rda.data.services.RdaService;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

@DaggerGenerated
public final class DaggerLogicComponent {

  /**
   * Holds one provider per binding for a single component. The wrapped providers cache per
   * instance of this class, so two instances never share a repository or interactor.
   */
  private static final class LogicComponentImpl implements LogicComponent {
    /**
     * The fields hold providers rather than objects. A wrapped binding is not built until
     * something first calls get() on it.
     */
    Provider<ApplicationContext> getContextProvider;

    Provider<DatabaseService> getDbServiceProvider;

    Provider<ConnectApiService> getConnectApiServiceProvider;

    Provider<ILocalPreferenceRepository> providePreferenceRepositoryProvider;

    Provider<ICounterpartRepository> provideCounterpartsRepositoryProvider;

    Provider<IDepartmentRepository> provideDepartmentRepositoryProvider;

    Provider<IAgentRepository> provideAgentRepositoryProvider;

    Provider<XmppService> getXmppServiceProvider;

    Provider<IEndpointRepository> provideEndpointRepositoryProvider;

    Provider<IMediaRepository> provideMediaRepositoryProvider;

    Provider<ICallAcceptRepository> provideCallAcceptRepositoryProvider;

    Provider<ICurrentUserRepository> provideCurrentUserRepositoryProvider;

    Provider<IFileRepository> provideFileRepositoryProvider;

    Provider<IPinnedRepository> providePinnedRepositoryProvider;

    Provider<IP2PMessagesRepository> provideP2PRepositoryProvider;

    Provider<ISupportLineMessageRepository> provideSupportLineMessageRepositoryProvider;

    Provider<IConferenceMessageRepository> provideConferenceMessageRepositoryProvider;

    Provider<IClientUserRepository> provideClientUserRepositoryProvider;

    Provider<ISupportLineRepository> provideSupportLinesRepositoryProvider;

    Provider<IConferenceRepository> provideConferencesRepositoryProvider;

    Provider<IBusinessContactRepository> provideBusinessContactRepositoryProvider;

    Provider<IColleagueRepository> provideColleagueRepositoryProvider;

    Provider<ICommentRepository> provideCommentRepositoryProvider;

    Provider<IPartnerNotificationRepository> providePartnerNotificationRepositoryProvider;

    Provider<ITicketsRepository> provideTicketsRepositoryProvider;

    Provider<ISignalingService> getSignalingServiceProvider;

    Provider<ICallService> getCallServiceProvider;

    Provider<ICallRepository> provideCallRepositoryProvider;

    Provider<IdleSystemService> getIdleSystemWorkerProvider;

    Provider<IPartnerReportRepository> providePartnerReportRepositoryProvider;

    Provider<RdaService> getRdaServiceProvider;

    Provider<IRdaPreferenceRepository> provideRdaPreferenceRepositoryProvider;

    Provider<IRdaRepository> provideRdaRepositoryProvider;

    Provider<IUploadTicketFileService> getUploadFileTicketFileServiceProvider;

    Provider<ITicketFilesRepository> provideTicketFilesRepositoryProvider;

    Provider<ITicketHistoryModelFabric> getTicketHistoryModelFabricProvider;

    Provider<IXmppInteractor> provideXmppInteractorProvider;

    Provider<IChatDraftRepository> provideChatDraftRepositoryProvider;

    Provider<ColleagueChatInteractor> provideColleagueChatInteractorProvider;

    Provider<BusinessContactChatInteractor> provideBusinessContactChatInteractorProvider;

    Provider<ConferenceChatInteractor> provideConferenceChatInteractorProvider;

    Provider<SupportLineChatInteractor> provideSupportLineChatInteractorProvider;

    Provider<ClientUserChatInteractor> provideClientUserChatInteractorProvider;

    /**
     * Builds the second batch of providers. It reads fields such as getDbServiceProvider,
     * getXmppServiceProvider and provideCurrentUserRepositoryProvider, so those must already hold
     * providers when this runs. Each factory keeps the value it was given at create time, so a
     * field that is still null at that point stays null inside that factory even if it is set
     * later.
     */
    private void initialize2(final InteractorModule interactorModuleParam,
        final RepositoryModule repositoryModuleParam, final CoreComponent coreComponentParam) {
      // Assigned first because the tickets, RDA and XMPP interactor bindings and the support line
      // and client user chat interactors below all take this provider as an argument.
      this.provideSupportLinesRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideSupportLinesRepositoryFactory.create(repositoryModuleParam, getDbServiceProvider, getConnectApiServiceProvider, getXmppServiceProvider, provideCurrentUserRepositoryProvider, provideCounterpartsRepositoryProvider, provideAgentRepositoryProvider, provideSupportLineMessageRepositoryProvider, provideClientUserRepositoryProvider, providePreferenceRepositoryProvider, providePinnedRepositoryProvider));
      this.provideConferencesRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideConferencesRepositoryFactory.create(repositoryModuleParam, getConnectApiServiceProvider, getDbServiceProvider, getXmppServiceProvider, provideCurrentUserRepositoryProvider, provideAgentRepositoryProvider, provideConferenceMessageRepositoryProvider, providePinnedRepositoryProvider));
      this.provideBusinessContactRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideBusinessContactRepositoryFactory.create(repositoryModuleParam, getConnectApiServiceProvider, getDbServiceProvider, provideAgentRepositoryProvider, provideCounterpartsRepositoryProvider, getXmppServiceProvider, provideCurrentUserRepositoryProvider));
      this.provideColleagueRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideColleagueRepositoryFactory.create(repositoryModuleParam, getConnectApiServiceProvider, getDbServiceProvider, provideAgentRepositoryProvider, getXmppServiceProvider, provideCurrentUserRepositoryProvider, providePinnedRepositoryProvider));
      this.provideCommentRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideCommentRepositoryFactory.create(repositoryModuleParam, getDbServiceProvider, provideAgentRepositoryProvider, getXmppServiceProvider, getConnectApiServiceProvider));
      // DoubleCheck makes the module method run at most once per component. Every later get()
      // returns that same instance, and the first call is guarded by a lock so that concurrent
      // callers still end up with one object.
      this.providePartnerNotificationRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidePartnerNotificationRepositoryFactory.create(repositoryModuleParam, getDbServiceProvider));
      this.provideTicketsRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideTicketsRepositoryFactory.create(repositoryModuleParam, getDbServiceProvider, getXmppServiceProvider, getConnectApiServiceProvider, provideAgentRepositoryProvider, provideCounterpartsRepositoryProvider, provideCurrentUserRepositoryProvider, provideSupportLinesRepositoryProvider, providePreferenceRepositoryProvider));
      // The providers taken from the core component are not wrapped in DoubleCheck. Each get()
      // asks the core component again, and whether that returns the same object depends on the
      // core component, not on this class.
      this.getSignalingServiceProvider = new GetSignalingServiceProvider(coreComponentParam);
      this.getCallServiceProvider = new GetCallServiceProvider(coreComponentParam);
      // Must stay after the conference repository and after the signaling and call service
      // providers just above, since it takes all three as arguments.
      this.provideCallRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideCallRepositoryFactory.create(repositoryModuleParam, getContextProvider, getXmppServiceProvider, getSignalingServiceProvider, provideMediaRepositoryProvider, getDbServiceProvider, provideAgentRepositoryProvider, provideCurrentUserRepositoryProvider, provideConferencesRepositoryProvider, provideEndpointRepositoryProvider, getCallServiceProvider, providePreferenceRepositoryProvider));
      this.getIdleSystemWorkerProvider = new GetIdleSystemWorkerProvider(coreComponentParam);
      this.providePartnerReportRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidePartnerReportRepositoryFactory.create(repositoryModuleParam, getDbServiceProvider, provideFileRepositoryProvider));
      this.getRdaServiceProvider = new GetRdaServiceProvider(coreComponentParam);
      this.provideRdaPreferenceRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideRdaPreferenceRepositoryFactory.create(repositoryModuleParam, getContextProvider, getDbServiceProvider, providePreferenceRepositoryProvider));
      // Takes the RDA preference repository set just above and the support line repository from
      // the start of this method, so it cannot move above either of them.
      this.provideRdaRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideRdaRepositoryFactory.create(repositoryModuleParam, getContextProvider, getRdaServiceProvider, getConnectApiServiceProvider, provideAgentRepositoryProvider, provideEndpointRepositoryProvider, provideCurrentUserRepositoryProvider, providePreferenceRepositoryProvider, provideRdaPreferenceRepositoryProvider, getXmppServiceProvider, getDbServiceProvider, provideSupportLinesRepositoryProvider));
      this.getUploadFileTicketFileServiceProvider = new GetUploadFileTicketFileServiceProvider(coreComponentParam);
      this.provideTicketFilesRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideTicketFilesRepositoryFactory.create(repositoryModuleParam, getUploadFileTicketFileServiceProvider, getDbServiceProvider));
      this.getTicketHistoryModelFabricProvider = new GetTicketHistoryModelFabricProvider(coreComponentParam);
      // Takes nearly every repository and service in this component, so it has to stay after all
      // of them. Moving it up would pass a null provider for any binding not yet assigned.
      this.provideXmppInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideXmppInteractorFactory.create(interactorModuleParam, getContextProvider, provideCurrentUserRepositoryProvider, provideAgentRepositoryProvider, provideSupportLinesRepositoryProvider, provideClientUserRepositoryProvider, provideConferencesRepositoryProvider, provideSupportLineMessageRepositoryProvider, provideConferenceMessageRepositoryProvider, provideCounterpartsRepositoryProvider, provideP2PRepositoryProvider, provideBusinessContactRepositoryProvider, provideColleagueRepositoryProvider, getXmppServiceProvider, provideFileRepositoryProvider, provideCommentRepositoryProvider, providePartnerNotificationRepositoryProvider, provideDepartmentRepositoryProvider, provideTicketsRepositoryProvider, provideCallRepositoryProvider, getIdleSystemWorkerProvider, providePartnerReportRepositoryProvider, provideRdaRepositoryProvider, provideTicketFilesRepositoryProvider, getTicketHistoryModelFabricProvider, provideCallAcceptRepositoryProvider, providePreferenceRepositoryProvider, providePinnedRepositoryProvider));
      // Assigned before the five chat interactors that follow, because all of them take the draft
      // repository.
      this.provideChatDraftRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideChatDraftRepositoryFactory.create(repositoryModuleParam, getDbServiceProvider));
      this.provideColleagueChatInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideColleagueChatInteractorFactory.create(interactorModuleParam, provideColleagueRepositoryProvider, provideCurrentUserRepositoryProvider, provideFileRepositoryProvider, provideAgentRepositoryProvider, provideP2PRepositoryProvider, provideChatDraftRepositoryProvider));
      this.provideBusinessContactChatInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideBusinessContactChatInteractorFactory.create(interactorModuleParam, provideBusinessContactRepositoryProvider, provideCurrentUserRepositoryProvider, provideFileRepositoryProvider, provideAgentRepositoryProvider, provideP2PRepositoryProvider, provideChatDraftRepositoryProvider));
      this.provideConferenceChatInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideConferenceChatInteractorFactory.create(interactorModuleParam, provideConferencesRepositoryProvider, provideConferenceMessageRepositoryProvider, provideCurrentUserRepositoryProvider, provideFileRepositoryProvider, provideAgentRepositoryProvider, provideChatDraftRepositoryProvider));
      this.provideSupportLineChatInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideSupportLineChatInteractorFactory.create(interactorModuleParam, provideClientUserRepositoryProvider, provideSupportLinesRepositoryProvider, provideSupportLineMessageRepositoryProvider, provideCurrentUserRepositoryProvider, provideFileRepositoryProvider, provideAgentRepositoryProvider, provideChatDraftRepositoryProvider));
      // Besides the chat dependencies, this interactor also takes the tickets repository, which
      // was set earlier in this method.
      this.provideClientUserChatInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideClientUserChatInteractorFactory.create(interactorModuleParam, provideClientUserRepositoryProvider, provideSupportLineMessageRepositoryProvider, provideAgentRepositoryProvider, provideCurrentUserRepositoryProvider, provideFileRepositoryProvider, provideSupportLinesRepositoryProvider, provideChatDraftRepositoryProvider, provideTicketsRepositoryProvider));
    }
  }
}
