package com.fenteno.desktop.di.components;

import com.fenteno.desktop.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.data.repositories.appevents.IAppEventsRepository;
import com.fenteno.desktop.data.repositories.auth.IAuthRepository;
import com.fenteno.desktop.data.repositories.businesscontact.IBusinessContactRepository;
import com.fenteno.desktop.data.repositories.call.ICallRepository;
import com.fenteno.desktop.data.repositories.callaccept.ICallAcceptRepository;
import com.fenteno.desktop.data.repositories.chatdraft.IChatDraftRepository;
import com.fenteno.desktop.data.repositories.chatsearchrepository.IChatSearchRepository;
import com.fenteno.desktop.data.repositories.client.IClientUserRepository;
import com.fenteno.desktop.data.repositories.cloudcontact.ICloudContactRepository;
import com.fenteno.desktop.data.repositories.colleague.IColleagueRepository;
import com.fenteno.desktop.data.repositories.comment.ICommentRepository;
import com.fenteno.desktop.data.repositories.conference.IConferenceRepository;
import com.fenteno.desktop.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.repositories.department.IDepartmentRepository;
import com.fenteno.desktop.data.repositories.endpoint.IEndpointRepository;
import com.fenteno.desktop.data.repositories.file.IFileRepository;
import com.fenteno.desktop.data.repositories.iceserver.IIceServerRepository;
import com.fenteno.desktop.data.repositories.link.ILinkRepository;
import com.fenteno.desktop.data.repositories.media.IMediaRepository;
import com.fenteno.desktop.data.repositories.messages.conference.IConferenceMessageRepository;
import com.fenteno.desktop.data.repositories.messages.p2p.IP2PMessagesRepository;
import com.fenteno.desktop.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.desktop.data.repositories.partnernotification.IPartnerNotificationRepository;
import com.fenteno.desktop.data.repositories.partnerreport.IPartnerReportRepository;
import com.fenteno.desktop.data.repositories.pinned.IPinnedRepository;
import com.fenteno.desktop.data.repositories.preferences.ILocalPreferenceRepository;
import com.fenteno.desktop.data.repositories.qrcode.IQrCodeRepository;
import com.fenteno.desktop.data.repositories.rda.IRdaRepository;
import com.fenteno.desktop.data.repositories.rdabycode.IRdaByCodeRepository;
import com.fenteno.desktop.data.repositories.rdapreferences.IRdaSettingsRepository;
import com.fenteno.desktop.data.repositories.sessioninfo.ISessionInfoRepository;
import com.fenteno.desktop.data.repositories.statistic.IStatisticRepository;
import com.fenteno.desktop.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.desktop.data.repositories.tickets.ITicketsRepository;
import com.fenteno.desktop.data.repositories.tickets.files.ITicketFilesRepository;
import com.fenteno.desktop.data.repositories.update.IUpdateRepository;
import com.fenteno.desktop.data.repositories.vcs.IVcsRepository;
import com.fenteno.desktop.data.services.IAutorunService;
import com.fenteno.desktop.data.services.api.ConnectApiService;
import com.fenteno.desktop.data.services.database.DatabaseService;
import com.fenteno.desktop.data.services.eventmanager.IApplicationEventService;
import com.fenteno.desktop.data.services.files.tickets.IUploadTicketFileService;
import com.fenteno.desktop.data.services.idle.IdleSystemService;
import com.fenteno.desktop.data.services.link.ILinkService;
import com.fenteno.desktop.data.services.qrcode.IQrCodeService;
import com.fenteno.desktop.data.services.registry.RegistryService;
import com.fenteno.desktop.data.services.statistic.IStatisticService;
import com.fenteno.desktop.data.services.typing.ITypingService;
import com.fenteno.desktop.data.services.typing.interactor.ITypingInteractor;
import com.fenteno.desktop.data.services.update.UpdateService;
import com.fenteno.desktop.data.services.update.namedpipe.UpdaterNamedPipeService;
import com.fenteno.desktop.data.services.xmpp.XmppService;
import com.fenteno.desktop.di.modules.InteractorModule;
import com.fenteno.desktop.di.modules.RepositoryModule;
import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor;
import com.fenteno.desktop.domain.interactors.auth.IAuthInteractor;
import com.fenteno.desktop.domain.interactors.call.ICallInteractor;
import com.fenteno.desktop.domain.interactors.chat.BusinessContactChatInteractor;
import com.fenteno.desktop.domain.interactors.chat.ClientUserChatInteractor;
import com.fenteno.desktop.domain.interactors.chat.ColleagueChatInteractor;
import com.fenteno.desktop.domain.interactors.chat.ConferenceChatInteractor;
import com.fenteno.desktop.domain.interactors.chat.SupportLineChatInteractor;
import com.fenteno.desktop.domain.interactors.chat.forwardmessagedialog.IForwardMessageInteractor;
import com.fenteno.desktop.domain.interactors.chatentityfabric.IChatEntityInteractor;
import com.fenteno.desktop.domain.interactors.comments.ICommentInteractor;
import com.fenteno.desktop.domain.interactors.conferences.IConferenceManagementInteractor;
import com.fenteno.desktop.domain.interactors.contacts.IContactsInteractor;
import com.fenteno.desktop.domain.interactors.file.IFileInteractor;
import com.fenteno.desktop.domain.interactors.histrorysearch.IChatSearchInteractor;
import com.fenteno.desktop.domain.interactors.home.IHomeInteractor;
import com.fenteno.desktop.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.interactors.media.IMediaInteractor;
import com.fenteno.desktop.domain.interactors.messagefabric.IMessageFabricInteractor;
import com.fenteno.desktop.domain.interactors.notification.INotificationInteractor;
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.interactors.profile.IProfileInteractor;
import com.fenteno.desktop.domain.interactors.qrcode.IQrCodeInteractor;
import com.fenteno.desktop.domain.interactors.rda.IRdaInteractor;
import com.fenteno.desktop.domain.interactors.rdabycode.IRdaByCodeInteractor;
import com.fenteno.desktop.domain.interactors.side.businesscontact.IBusinessContactSideInteractor;
import com.fenteno.desktop.domain.interactors.side.client.IClientSideInteractor;
import com.fenteno.desktop.domain.interactors.side.colleague.IColleagueSideInteractor;
import com.fenteno.desktop.domain.interactors.side.conference.IConferenceSideInteractor;
import com.fenteno.desktop.domain.interactors.side.files.ClientsSideFilesInteractor;
import com.fenteno.desktop.domain.interactors.side.files.ConferenceSideFilesInteractor;
import com.fenteno.desktop.domain.interactors.side.files.ContactsSideFilesInteractor;
import com.fenteno.desktop.domain.interactors.side.files.SupportLineSideFilesInteractor;
import com.fenteno.desktop.domain.interactors.side.supportlines.ISupportLineSideInteractor;
import com.fenteno.desktop.domain.interactors.statistic.IStatisticInteractor;
import com.fenteno.desktop.domain.interactors.supportlines.ISupportLinesInteractor;
import com.fenteno.desktop.domain.interactors.tickets.ITicketDataInteractor;
import com.fenteno.desktop.domain.interactors.tickets.ITicketFilesInteractor;
import com.fenteno.desktop.domain.interactors.tickets.ITicketHistoryInteractor;
import com.fenteno.desktop.domain.interactors.tickets.ITicketsInteractor;
import com.fenteno.desktop.domain.interactors.treatmentreroute.ITreatmentRerouteInteractor;
import com.fenteno.desktop.domain.interactors.update.IUpdateInteractor;
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.ui.stages.ticket.models.ITicketHistoryModelFabric;
import com.fenteno.desktop.utils.ApplicationContext;
import com.fenteno.media.data.services.call.ICallService;
import com.fenteno.media.data.services.media.MediaService;
import com.fenteno.media.data.services.sip.ISignalingService;
import com.fenteno.media.domain.repository.mediapreference.IMediaPreferencesRepository;
import com.fenteno.rda.data.interactors.IAnonymousInteractor;
import com.fenteno.rda.data.interactors.ICentrifugeInteractor;
import com.fenteno.rda.data.interactors.IRdaPreferencesInteractor;
import com.fenteno.rda.data.repositories.IAnonymousRepository;
import com.fenteno.rda.data.repositories.IRdaPreferenceRepository;
import com.fenteno.rda.data.services.RdaService;
import com.fenteno.rda.interfaces.CurrentAgentForRda;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@DaggerGenerated
public final class DaggerLogicComponent {
  /**
   * No instances. builder() is the only way in.
   */
  private DaggerLogicComponent() {
  }

  /**
   * Each call starts an empty builder. Nothing is shared with builders returned earlier.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the two optional modules and the required CoreComponent. Setters may be called in any
   * order and return this for chaining. The builder keeps its values after build(), so it can be
   * reused.
   */
  public static final class Builder {
    private InteractorModule interactorModule;

    private RepositoryModule repositoryModule;

    private CoreComponent coreComponent;

    private Builder() {
    }

    /**
     * Dagger's checkNotNull throws NullPointerException on null, so null cannot be used to fall
     * back to the default module. Leave the call out instead. Calling this again replaces the
     * previous value.
     */
    public Builder interactorModule(InteractorModule interactorModule) {
      this.interactorModule = Preconditions.checkNotNull(interactorModule);
      return this;
    }

    /**
     * Rejects null in the same way. Calling this again keeps only the last module given.
     */
    public Builder repositoryModule(RepositoryModule repositoryModule) {
      this.repositoryModule = Preconditions.checkNotNull(repositoryModule);
      return this;
    }

    /**
     * Required before build(). Null is rejected here, and a missing value is rejected in build().
     */
    public Builder coreComponent(CoreComponent coreComponent) {
      this.coreComponent = Preconditions.checkNotNull(coreComponent);
      return this;
    }

    /**
     * Each call returns a separate LogicComponentImpl built from the modules and core component
     * held at that moment, so two build() calls give two independent object graphs that share only
     * those three inputs.
     */
    public LogicComponent build() {
      // A module left unset falls back to a new InteractorModule built with its no-argument
      // constructor, so a caller only needs to pass one when the default instance will not do.
      if (interactorModule == null) {
        this.interactorModule = new InteractorModule();
      }
      // Same fallback as above: an unset RepositoryModule is replaced by a fresh default instance
      // just before the component is created.
      if (repositoryModule == null) {
        this.repositoryModule = new RepositoryModule();
      }
      // CoreComponent has no default and must be set before build(); Dagger's
      // checkBuilderRequirement throws IllegalStateException naming CoreComponent.class when it is
      // still null.
      Preconditions.checkBuilderRequirement(coreComponent, CoreComponent.class);
      // The modules passed here are the caller's own instances or the defaults created just above,
      // never null.
      return new LogicComponentImpl(interactorModule, repositoryModule, coreComponent);
    }
  }

  /**
   * The only LogicComponent implementation. Its class is private and its constructor
   * package-private, so callers outside this file reach it only through builder().build(), typed
   * as LogicComponent.
   */
  private static final class LogicComponentImpl implements LogicComponent {
    /**
     * The CoreComponent passed to the builder, kept for the life of this component. It is never
     * null, because build() checks it before calling the constructor.
     */
    private final CoreComponent coreComponent;

    /**
     * Field initializers run before the constructor body, so this self-reference is already set
     * when the initialize steps are called.
     */
    private final LogicComponentImpl logicComponentImpl = this;

    /**
     * The Provider fields are not final because Java only lets final fields be assigned in a
     * constructor or initializer. Here they are assigned inside the initialize methods, and they
     * are null until then.
     */
    Provider<ApplicationContext> getContextProvider;

    Provider<DatabaseService> getDbServiceProvider;

    Provider<ConnectApiService> getConnectApiServiceProvider;

    Provider<IAutorunService> getAutorunServiceProvider;

    Provider<RegistryService> getRegistryServiceProvider;

    Provider<ILocalPreferenceRepository> providePreferenceRepositoryProvider;

    Provider<ICounterpartRepository> provideCounterpartsRepositoryProvider;

    Provider<IDepartmentRepository> provideDepartmentRepositoryProvider;

    Provider<ISessionInfoRepository> provideSessionInfoRepositoryProvider;

    Provider<IAgentRepository> provideAgentRepositoryProvider;

    Provider<XmppService> getXmppServiceProvider;

    Provider<IEndpointRepository> provideEndpointRepositoryProvider;

    Provider<MediaService> getMediaServiceProvider;

    Provider<IMediaPreferencesRepository> provideMediaPreferencesRepositoryProvider;

    Provider<IMediaRepository> provideMediaRepositoryProvider;

    Provider<ICallAcceptRepository> provideCallAcceptRepositoryProvider;

    Provider<ICurrentUserRepository> provideCurrentUserRepositoryProvider;

    Provider<IFileRepository> provideFileRepositoryProvider;

    Provider<IPinnedRepository> providePinnedRepositoryProvider;

    Provider<IP2PMessagesRepository> provideP2PRepositoryProvider;

    Provider<ISupportLineMessageRepository> provideSupportLineMessageRepositoryProvider;

    Provider<IConferenceMessageRepository> provideConferenceMessageRepositoryProvider;

    Provider<IAuthRepository> provideAuthRepositoryProvider;

    Provider<IAuthInteractor> provideAuthInteractorProvider;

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

    Provider<ITicketDataInteractor> provideTicketDataInteractorProvider;

    Provider<IStatisticService> getStatisticServiceProvider;

    Provider<IStatisticRepository> provideStatisticRepositoryProvider;

    Provider<IStatisticInteractor> provideStatisticInteractorProvider;

    Provider<IFileInteractor> provideFileInteractorProvider;

    Provider<UpdateService> getUpdateServiceProvider;

    Provider<UpdaterNamedPipeService> getUpdaterNamedPipeServiceProvider;

    Provider<IUpdateRepository> provideUpdateRepositoryProvider;

    Provider<ILocalPreferenceInteractor> providePreferenceInteractorProvider;

    Provider<ILinkService> getLinkServiceProvider;

    Provider<ILinkRepository> provideLinkRepositoryProvider;

    Provider<IVcsRepository> provideVcsRepositoryProvider;

    Provider<ILinkInteractor> provideLinkInteractorProvider;

    Provider<IRdaInteractor> provideRdaInteractorProvider;

    Provider<CurrentAgentForRda> provideCurrentAgentForRdaRepositoryProvider;

    Provider<IAnonymousRepository> provideAnonymousRepositoryProvider;

    Provider<IAnonymousInteractor> provideAnonymousInteractorProvider;

    Provider<IUpdateInteractor> provideUpdateInteractorProvider;

    Provider<IProfileInteractor> provideProfileInteractorProvider;

    Provider<IApplicationEventService> getApplicationEventServiceProvider;

    Provider<IAppEventsRepository> provideAppEventRepositoryProvider;

    Provider<IAppEventsInteractor> provideAppEventInteractorProvider;

    Provider<IRdaSettingsRepository> provideRdaSettingsRepositoryProvider;

    Provider<IRdaPreferencesInteractor> provideRdaPreferenceInteractorProvider;

    Provider<ISupportLinesInteractor> provideSupportLinesInteractorProvider;

    Provider<ICloudContactRepository> provideCloudContactRepositoryProvider;

    Provider<IContactsInteractor> provideContactsInteractorProvider;

    Provider<ICallInteractor> provideCallInteractorProvider;

    Provider<IMediaInteractor> provideMediaInteractorProvider;

    Provider<ITicketsInteractor> provideTicketsInteractorProvider;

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

    Provider<IIceServerRepository> provideIceServerRepositoryProvider;

    Provider<IMessageFabricInteractor> provideMessageFabricInteractorProvider;

    Provider<ICommentInteractor> provideCommentInteractorProvider;

    Provider<IRdaByCodeRepository> provideRdaByCodeRepositoryProvider;

    Provider<IRdaByCodeInteractor> provideRdaByCodeInteractorProvider;

    Provider<IChatSearchRepository> provideChatSearchRepositoryProvider;

    Provider<IChatSearchInteractor> provideChatSearchInteractorProvider;

    Provider<IQrCodeService> getQrCodeServiceProvider;

    Provider<IQrCodeRepository> provideQrCodeRepositoryProvider;

    Provider<IQrCodeInteractor> provideQrCodeInteractorProvider;

    Provider<ICentrifugeInteractor> provideCentrifugeInteractorProvider;

    /**
     * Expects non-null modules and core component. Builder.build() guarantees this by filling in
     * default modules and checking coreComponent first.
     */
    LogicComponentImpl(InteractorModule interactorModuleParam,
        RepositoryModule repositoryModuleParam, CoreComponent coreComponentParam) {
      // coreComponent is stored before any initialize step runs, so every step can already read
      // this field.
      this.coreComponent = coreComponentParam;
      // Setup is split into five steps that always run in this order. Each Provider field stays
      // null until its step assigns it, so any step that reads a field must run after the step
      // that sets it.
      initialize(interactorModuleParam, repositoryModuleParam, coreComponentParam);
      initialize2(interactorModuleParam, repositoryModuleParam, coreComponentParam);
      initialize3(interactorModuleParam, repositoryModuleParam, coreComponentParam);
      initialize4(interactorModuleParam, repositoryModuleParam, coreComponentParam);
      initialize5(interactorModuleParam, repositoryModuleParam, coreComponentParam);
    }

  }
}
