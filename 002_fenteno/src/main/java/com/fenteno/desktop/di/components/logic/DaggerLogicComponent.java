package com.fenteno.desktop.di.components.logic;

import com.fenteno.desktop.app.entities.agents.SessionInfoEntity;
import com.fenteno.desktop.app.entities.agents.SessionInfoEntity_Factory;
import com.fenteno.desktop.app.entities.agents.UnknownAgentEntity;
import com.fenteno.desktop.app.entities.agents.UnknownAgentEntity_Factory;
import com.fenteno.desktop.app.strategies.CallAvailabilityStrategy;
import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.factory.AdvertisingSupportLineEntityFactory;
import com.fenteno.desktop.core.data.factory.AgentEntityFactory;
import com.fenteno.desktop.core.data.factory.ClientUserEntityFactory;
import com.fenteno.desktop.core.data.factory.CloudReceivedSupportLineEntityFactory;
import com.fenteno.desktop.core.data.factory.CommentEntityFactory;
import com.fenteno.desktop.core.data.factory.ConferenceEntityFactory;
import com.fenteno.desktop.core.data.factory.ConferenceFileMessageEntityFactory;
import com.fenteno.desktop.core.data.factory.ConferenceMemberEntityFactory;
import com.fenteno.desktop.core.data.factory.P2PFileMessageEntityFactory;
import com.fenteno.desktop.core.data.factory.ProvidedSupportLineEntityFactory;
import com.fenteno.desktop.core.data.factory.ReceivedSupportLineEntityFactory;
import com.fenteno.desktop.core.data.factory.ReroutingSupportLineEntityFactory;
import com.fenteno.desktop.core.data.factory.SupportLineFileMessageEntityFactory;
import com.fenteno.desktop.core.data.factory.SupportLineScheduleEntityFactory;
import com.fenteno.desktop.core.data.factory.TicketFileEntityFactory;
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.auth.AuthRepository;
import com.fenteno.desktop.core.data.repositories.auth.IAuthRepository;
import com.fenteno.desktop.core.data.repositories.call.CallRepository;
import com.fenteno.desktop.core.data.repositories.call.ICallRepository;
import com.fenteno.desktop.core.data.repositories.callaccept.ICallAcceptRepository;
import com.fenteno.desktop.core.data.repositories.client.ClientUserRepository;
import com.fenteno.desktop.core.data.repositories.client.IClientUserRepository;
import com.fenteno.desktop.core.data.repositories.comment.CommentRepository;
import com.fenteno.desktop.core.data.repositories.comment.ICommentRepository;
import com.fenteno.desktop.core.data.repositories.conference.ConferenceRepository;
import com.fenteno.desktop.core.data.repositories.conference.IConferenceRepository;
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.CurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.department.IDepartmentRepository;
import com.fenteno.desktop.core.data.repositories.endpoint.EndpointRepository;
import com.fenteno.desktop.core.data.repositories.endpoint.IEndpointRepository;
import com.fenteno.desktop.core.data.repositories.file.FileRepository;
import com.fenteno.desktop.core.data.repositories.file.IFileRepository;
import com.fenteno.desktop.core.data.repositories.iceserver.IIceServerRepository;
import com.fenteno.desktop.core.data.repositories.iceserver.IceServerRepository;
import com.fenteno.desktop.core.data.repositories.media.IMediaRepository;
import com.fenteno.desktop.core.data.repositories.media.MediaRepository;
import com.fenteno.desktop.core.data.repositories.mediapreference.MediaPreferencesRepository;
import com.fenteno.desktop.core.data.repositories.mentions.IMentionsRepository;
import com.fenteno.desktop.core.data.repositories.mentions.MentionsRepository;
import com.fenteno.desktop.core.data.repositories.messages.conference.ConferenceMessageRepository;
import com.fenteno.desktop.core.data.repositories.messages.conference.IConferenceMessageRepository;
import com.fenteno.desktop.core.data.repositories.messages.p2p.IP2PMessagesRepository;
import com.fenteno.desktop.core.data.repositories.messages.p2p.P2PMessagesRepository;
import com.fenteno.desktop.core.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.desktop.core.data.repositories.messages.supportline.SupportLineMessageRepository;
import com.fenteno.desktop.core.data.repositories.partnernotification.IPartnerNotificationRepository;
import com.fenteno.desktop.core.data.repositories.partnernotification.PartnerNotificationRepository;
import com.fenteno.desktop.core.data.repositories.partnerreport.IPartnerReportRepository;
import com.fenteno.desktop.core.data.repositories.partnerreport.PartnerReportRepository;
import com.fenteno.desktop.core.data.repositories.pinned.IPinnedRepository;
import com.fenteno.desktop.core.data.repositories.pinned.PinnedRepository;
import com.fenteno.desktop.core.data.repositories.preferences.ILocalPreferenceRepository;
import com.fenteno.desktop.core.data.repositories.reactions.IReactionsRepository;
import com.fenteno.desktop.core.data.repositories.reactions.ReactionsRepository;
import com.fenteno.desktop.core.data.repositories.sessioninfo.ISessionInfoRepository;
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.desktop.core.data.repositories.supportline.SupportLineRepository;
import com.fenteno.desktop.core.data.repositories.tickets.files.ITicketFilesRepository;
import com.fenteno.desktop.core.data.repositories.tickets.files.TicketFilesRepository;
import com.fenteno.desktop.core.data.services.api.ConnectApiService;
import com.fenteno.desktop.core.data.services.callobjectcreater.CallObjectFactoryService;
import com.fenteno.desktop.core.data.services.callobjectcreater.models.ClientUserCall;
import com.fenteno.desktop.core.data.services.callobjectcreater.models.ClientUserCall_Factory;
import com.fenteno.desktop.core.data.services.callobjectcreater.models.ConferenceCall;
import com.fenteno.desktop.core.data.services.callobjectcreater.models.ConferenceCall_Factory;
import com.fenteno.desktop.core.data.services.callobjectcreater.models.EchoCall;
import com.fenteno.desktop.core.data.services.callobjectcreater.models.EchoCall_Factory;
import com.fenteno.desktop.core.data.services.callobjectcreater.models.EmptyCall;
import com.fenteno.desktop.core.data.services.callobjectcreater.models.EmptyCall_Factory;
import com.fenteno.desktop.core.data.services.callobjectcreater.models.P2PCall;
import com.fenteno.desktop.core.data.services.callobjectcreater.models.P2PCall_Factory;
import com.fenteno.desktop.core.data.services.callobjectcreater.models.ReceivedSupportLineCall;
import com.fenteno.desktop.core.data.services.callobjectcreater.models.ReceivedSupportLineCall_Factory;
import com.fenteno.desktop.core.data.services.database.DatabaseService;
import com.fenteno.desktop.core.data.services.files.DownloadFileExecutor;
import com.fenteno.desktop.core.data.services.files.DownloadFileService;
import com.fenteno.desktop.core.data.services.files.DownloadFileWork;
import com.fenteno.desktop.core.data.services.files.DownloadFileWork_Factory;
import com.fenteno.desktop.core.data.services.files.UploadBinaryWork;
import com.fenteno.desktop.core.data.services.files.UploadBinaryWork_Factory;
import com.fenteno.desktop.core.data.services.files.UploadFileExecutor;
import com.fenteno.desktop.core.data.services.files.UploadFileService;
import com.fenteno.desktop.core.data.services.files.UploadImageWork;
import com.fenteno.desktop.core.data.services.files.UploadImageWork_Factory;
import com.fenteno.desktop.core.data.services.files.tickets.IUploadTicketFileService;
import com.fenteno.desktop.core.data.services.files.tickets.UploadTicketFileService;
import com.fenteno.desktop.core.data.services.xmpp.IXmppService;
import com.fenteno.desktop.core.utils.ISoundUtils;
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils;
import com.fenteno.desktop.date.interfaces.IDateTimeUtils;
import com.fenteno.desktop.di.components.core.ApiCoreComponent;
import com.fenteno.desktop.di.components.core.AppCoreComponent;
import com.fenteno.desktop.di.components.core.ContextComponent;
import com.fenteno.desktop.di.components.core.DatabaseCoreComponent;
import com.fenteno.desktop.di.components.core.NetworkCoreComponent;
import com.fenteno.desktop.di.components.core.RdaCoreComponent;
import com.fenteno.desktop.di.components.core.UtilsComponent;
import com.fenteno.desktop.di.modules.domain.ProviderDomainModule;
import com.fenteno.desktop.di.modules.repository.ProviderRepositoryModule;
import com.fenteno.desktop.domain.domain.interactors.auth.AuthInteractor;
import com.fenteno.desktop.domain.domain.interactors.auth.IAuthInteractor;
import com.fenteno.desktop.domain.domain.interactors.call.CallInteractor;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;
import com.fenteno.media.core.data.IMediaPreferencesRepository;
import com.fenteno.media.core.services.call.CallService;
import com.fenteno.media.core.services.call.ICallObjectFactory;
import com.fenteno.media.core.services.call.ICallService;
import com.fenteno.media.core.services.media.IMediaService;
import com.fenteno.media.core.services.sip.ISignalingService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@DaggerGenerated
public final class DaggerLogicComponent {
  /**
   * The private constructor prevents instances of the outer class; builder() is its only entry
   * point.
   */
  private DaggerLogicComponent() {
  }

  /**
   * Each call returns a new, empty Builder, so separate callers never see each other's settings.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * The builder holds two optional modules and nine required upstream components. Setters return
   * the builder for chaining, can be called in any order, and a repeated call replaces the earlier
   * value.
   */
  public static final class Builder {
    /**
     * The module fields stay null until set or until build() fills in defaults.
     */
    private ProviderRepositoryModule providerRepositoryModule;

    private ProviderDomainModule providerDomainModule;

    /**
     * The component fields from here down have no default. Each must be set before build() or the
     * build fails.
     */
    private ContextComponent contextComponent;

    private UtilsComponent utilsComponent;

    private NetworkCoreComponent networkCoreComponent;

    private AppCoreComponent appCoreComponent;

    private RdaCoreComponent rdaCoreComponent;

    private BaseLogicComponent baseLogicComponent;

    private SharedLogicComponent sharedLogicComponent;

    private DatabaseCoreComponent databaseCoreComponent;

    private ApiCoreComponent apiCoreComponent;

    /**
     * Private, so a Builder can only be obtained through builder().
     */
    private Builder() {
    }

    /**
     * checkNotNull throws NullPointerException on null, so passing null cannot request the default
     * module. Leave the setter uncalled instead.
     */
    public Builder providerRepositoryModule(ProviderRepositoryModule providerRepositoryModule) {
      this.providerRepositoryModule = Preconditions.checkNotNull(providerRepositoryModule);
      return this;
    }

    public Builder providerDomainModule(ProviderDomainModule providerDomainModule) {
      this.providerDomainModule = Preconditions.checkNotNull(providerDomainModule);
      return this;
    }

    /**
     * Component setters reject null the same way. Unlike the modules, a component left unset has
     * no fallback and makes build() throw.
     */
    public Builder contextComponent(ContextComponent contextComponent) {
      this.contextComponent = Preconditions.checkNotNull(contextComponent);
      return this;
    }

    public Builder utilsComponent(UtilsComponent utilsComponent) {
      this.utilsComponent = Preconditions.checkNotNull(utilsComponent);
      return this;
    }

    public Builder networkCoreComponent(NetworkCoreComponent networkCoreComponent) {
      this.networkCoreComponent = Preconditions.checkNotNull(networkCoreComponent);
      return this;
    }

    public Builder appCoreComponent(AppCoreComponent appCoreComponent) {
      this.appCoreComponent = Preconditions.checkNotNull(appCoreComponent);
      return this;
    }

    public Builder rdaCoreComponent(RdaCoreComponent rdaCoreComponent) {
      this.rdaCoreComponent = Preconditions.checkNotNull(rdaCoreComponent);
      return this;
    }

    public Builder baseLogicComponent(BaseLogicComponent baseLogicComponent) {
      this.baseLogicComponent = Preconditions.checkNotNull(baseLogicComponent);
      return this;
    }

    public Builder sharedLogicComponent(SharedLogicComponent sharedLogicComponent) {
      this.sharedLogicComponent = Preconditions.checkNotNull(sharedLogicComponent);
      return this;
    }

    public Builder databaseCoreComponent(DatabaseCoreComponent databaseCoreComponent) {
      this.databaseCoreComponent = Preconditions.checkNotNull(databaseCoreComponent);
      return this;
    }

    public Builder apiCoreComponent(ApiCoreComponent apiCoreComponent) {
      this.apiCoreComponent = Preconditions.checkNotNull(apiCoreComponent);
      return this;
    }

    /**
     * The return type is the LogicComponent interface, so the implementation class stays hidden
     * from callers.
     */
    public LogicComponent build() {
      // Only the two modules get a default, and only when their setter was never called. A default
      // is a fresh instance created inside the builder, so it is never shared with any other
      // builder.
      if (providerRepositoryModule == null) {
        this.providerRepositoryModule = new ProviderRepositoryModule();
      }
      if (providerDomainModule == null) {
        this.providerDomainModule = new ProviderDomainModule();
      }
      // Each check throws IllegalStateException naming the missing class, and they run in the
      // order written. If several components are unset, only the first one here, starting with
      // contextComponent, is reported. The module defaults above are already stored on the builder
      // by then, so a build that fails still leaves them in place.
      Preconditions.checkBuilderRequirement(contextComponent, ContextComponent.class);
      Preconditions.checkBuilderRequirement(utilsComponent, UtilsComponent.class);
      Preconditions.checkBuilderRequirement(networkCoreComponent, NetworkCoreComponent.class);
      Preconditions.checkBuilderRequirement(appCoreComponent, AppCoreComponent.class);
      Preconditions.checkBuilderRequirement(rdaCoreComponent, RdaCoreComponent.class);
      Preconditions.checkBuilderRequirement(baseLogicComponent, BaseLogicComponent.class);
      Preconditions.checkBuilderRequirement(sharedLogicComponent, SharedLogicComponent.class);
      Preconditions.checkBuilderRequirement(databaseCoreComponent, DatabaseCoreComponent.class);
      Preconditions.checkBuilderRequirement(apiCoreComponent, ApiCoreComponent.class);
      // Every call builds a new LogicComponentImpl with its own provider fields. Calling build()
      // again on the same builder passes the same module and component instances into the new
      // graph.
      return new LogicComponentImpl(providerRepositoryModule, providerDomainModule, contextComponent, utilsComponent, networkCoreComponent, appCoreComponent, rdaCoreComponent, baseLogicComponent, sharedLogicComponent, databaseCoreComponent, apiCoreComponent);
    }
  }

  /**
   * Private and final, so it can only be created through Builder.build() and is visible outside
   * only as LogicComponent.
   */
  private static final class LogicComponentImpl implements LogicComponent {
    /**
     * A reference to this same instance, kept as a field.
     */
    private final LogicComponentImpl logicComponentImpl = this;

    /**
     * The provider fields are package-private and not final, so they can be assigned after
     * construction rather than only in a constructor.
     */
    Provider<DatabaseService> databaseServiceProvider;

    Provider<IAgentRepository> getAgentRepositoryProvider;

    Provider<ConnectApiService> getConnectApiServiceProvider;

    Provider<IXmppService> getXmppServiceProvider;

    Provider<IApplicationContext> getContextProvider;

    Provider<ILocalPreferenceRepository> localPreferenceRepositoryProvider;

    /**
     * Several types appear in pairs: one provider typed by the concrete class and one typed by its
     * interface, for example EndpointRepository and IEndpointRepository. Keep both in step when
     * either type changes.
     */
    Provider<EndpointRepository> endpointRepositoryProvider;

    Provider<IEndpointRepository> bindEndpointRepositoryProvider;

    Provider<IMediaService> getMediaServiceProvider;

    Provider<MediaPreferencesRepository> mediaPreferencesRepositoryProvider;

    Provider<IMediaPreferencesRepository> bindMediaPreferencesRepositoryProvider;

    Provider<MediaRepository> mediaRepositoryProvider;

    Provider<IMediaRepository> bindMediaRepositoryProvider;

    Provider<ISessionInfoRepository> getSessionInfoRepositoryProvider;

    Provider<ICallAcceptRepository> provideCallAcceptRepositoryProvider;

    Provider<ILogService> getLogServiceProvider;

    Provider<CurrentUserRepository> currentUserRepositoryProvider;

    Provider<ICurrentUserRepository> bindCurrentUserRepositoryProvider;

    Provider<ICounterpartRepository> getCounterpartRepositoryProvider;

    Provider<IDateTimeUtils> getDateTimeUtilsProvider;

    Provider<MentionsRepository> mentionsRepositoryProvider;

    Provider<IMentionsRepository> bindMentionsRepositoryProvider;

    Provider<ClientUserEntityFactory> clientUserEntityFactoryProvider;

    Provider<ProvidedSupportLineEntityFactory> providedSupportLineEntityFactoryProvider;

    Provider<ClientUserRepository> clientUserRepositoryProvider;

    Provider<IClientUserRepository> bindClientUserRepositoryProvider;

    Provider<CommentEntityFactory> commentEntityFactoryProvider;

    Provider<CommentRepository> commentRepositoryProvider;

    Provider<ICommentRepository> bindCommentRepositoryProvider;

    Provider<IConferenceRepository> bindConferenceRepositoryProvider;

    Provider<ConferenceEntityFactory> conferenceEntityFactoryProvider;

    Provider<ConferenceMemberEntityFactory> conferenceMemberEntityFactoryProvider;

    Provider<PinnedRepository> pinnedRepositoryProvider;

    Provider<IPinnedRepository> bindPinnedRepositoryProvider;

    /**
     * ConferenceRepository is declared separately from its interface-typed provider
     * bindConferenceRepositoryProvider, which sits above the factories it uses.
     */
    Provider<ConferenceRepository> conferenceRepositoryProvider;

    Provider<DownloadFileExecutor> provideDownloadFileExecutorProvider;

    Provider<IFileRepository> bindFileRepositoryProvider;

    /**
     * The assisted types keep two fields each: the X_Factory instance and a Provider of the
     * X.Factory interface that callers inject to create X with run-time arguments. When an
     * assisted type changes, both fields of its pair go together.
     */
    DownloadFileWork_Factory downloadFileWorkProvider;

    /**
     * This Provider yields DownloadFileWork.Factory. The DownloadFileWork_Factory field above is
     * the matching half of the pair.
     */
    Provider<DownloadFileWork.Factory> factoryProvider;

    Provider<DownloadFileService> provideDownloadFileServiceProvider;

    Provider<UploadFileExecutor> provideUploadFileExecutorProvider;

    Provider<IDepartmentRepository> getDepartmentRepositoryProvider;

    Provider<ReactionsRepository> reactionsRepositoryProvider;

    Provider<IReactionsRepository> bindReactionsRepositoryProvider;

    Provider<ILocale> getLocaleServiceProvider;

    Provider<P2PFileMessageEntityFactory> p2PFileMessageEntityFactoryProvider;

    Provider<P2PMessagesRepository> p2PMessagesRepositoryProvider;

    Provider<IP2PMessagesRepository> bindP2PMessagesRepositoryProvider;

    Provider<SupportLineFileMessageEntityFactory> supportLineFileMessageEntityFactoryProvider;

    Provider<SupportLineMessageRepository> supportLineMessageRepositoryProvider;

    Provider<ISupportLineMessageRepository> bindSupportLineMessageRepositoryProvider;

    Provider<ConferenceFileMessageEntityFactory> conferenceFileMessageEntityFactoryProvider;

    Provider<ConferenceMessageRepository> conferenceMessageRepositoryProvider;

    Provider<IConferenceMessageRepository> bindConferenceMessageRepositoryProvider;

    Provider<ReceivedSupportLineEntityFactory> receivedSupportLineEntityFactoryProvider;

    Provider<IDateTimeLocaleUtils> getDateTimeLocaleUtilsProvider;

    Provider<SupportLineScheduleEntityFactory> supportLineScheduleEntityFactoryProvider;

    Provider<CloudReceivedSupportLineEntityFactory> cloudReceivedSupportLineEntityFactoryProvider;

    Provider<AdvertisingSupportLineEntityFactory> advertisingSupportLineEntityFactoryProvider;

    Provider<ReroutingSupportLineEntityFactory> reroutingSupportLineEntityFactoryProvider;

    Provider<SupportLineRepository> supportLineRepositoryProvider;

    Provider<ISupportLineRepository> bindSupportLineRepositoryProvider;

    UploadBinaryWork_Factory uploadBinaryWorkProvider;

    /**
     * The numeric suffixes on factoryProvider fields only keep the names distinct. The type
     * argument is the only thing that says which Factory a field serves, so read the type, not the
     * number.
     */
    Provider<UploadBinaryWork.Factory> factoryProvider2;

    UploadImageWork_Factory uploadImageWorkProvider;

    Provider<UploadImageWork.Factory> factoryProvider3;

    Provider<UploadFileService> provideUploadFileServiceProvider;

    Provider<FileRepository> fileRepositoryProvider;

    Provider<PartnerNotificationRepository> partnerNotificationRepositoryProvider;

    Provider<IPartnerNotificationRepository> bindPartnerNotificationRepositoryProvider;

    Provider<PartnerReportRepository> partnerReportRepositoryProvider;

    Provider<IPartnerReportRepository> bindPartnerReportRepositoryProvider;

    Provider<UploadTicketFileService> uploadTicketFileServiceProvider;

    Provider<IUploadTicketFileService> bindUploadTicketFileServiceProvider;

    Provider<TicketFileEntityFactory> ticketFileEntityFactoryProvider;

    Provider<TicketFilesRepository> ticketFilesRepositoryProvider;

    Provider<ITicketFilesRepository> bindTicketFilesRepositoryProvider;

    Provider<AgentEntityFactory> agentEntityFactoryProvider;

    Provider<AuthRepository> authRepositoryProvider;

    Provider<IAuthRepository> bindAuthRepositoryProvider;

    Provider<AuthInteractor> authInteractorProvider;

    Provider<IAuthInteractor> bindAuthInteractorProvider;

    Provider<ISignalingService> getSignalingServiceProvider;

    Provider<ISoundUtils> getSoundUtilsProvider;

    Provider<ICallRepository> bindCallRepositoryProvider;

    Provider<IceServerRepository> iceServerRepositoryProvider;

    Provider<IIceServerRepository> bindIceServerRepositoryProvider;

    ClientUserCall_Factory clientUserCallProvider;

    Provider<ClientUserCall.Factory> factoryProvider4;

    ReceivedSupportLineCall_Factory receivedSupportLineCallProvider;

    Provider<ReceivedSupportLineCall.Factory> factoryProvider5;

    EchoCall_Factory echoCallProvider;

    Provider<EchoCall.Factory> factoryProvider6;

    ConferenceCall_Factory conferenceCallProvider;

    Provider<ConferenceCall.Factory> factoryProvider7;

    EmptyCall_Factory emptyCallProvider;

    Provider<EmptyCall.Factory> factoryProvider8;

    P2PCall_Factory p2PCallProvider;

    Provider<P2PCall.Factory> factoryProvider9;

    /**
     * CallObjectFactoryService sits after the six call-type factory pairs, and its
     * ICallObjectFactory interface-typed provider follows it.
     */
    Provider<CallObjectFactoryService> callObjectFactoryServiceProvider;

    Provider<ICallObjectFactory> bindCallObjectFactoryProvider;

    /**
     * CallService is held under both its concrete type and the ICallService interface, like the
     * repository pairs.
     */
    Provider<CallService> callServiceProvider;

    Provider<ICallService> bindCallServiceProvider;

    Provider<CallAvailabilityStrategy> getCallAvailabilityStrategyProvider;

    /**
     * SessionInfoEntity and UnknownAgentEntity follow the same two-field assisted pattern as the
     * call models.
     */
    SessionInfoEntity_Factory sessionInfoEntityProvider;

    Provider<SessionInfoEntity.Factory> factoryProvider10;

    UnknownAgentEntity_Factory unknownAgentEntityProvider;

    Provider<UnknownAgentEntity.Factory> factoryProvider11;

    /**
     * CallRepository keeps a concrete-typed provider here, while the ICallRepository provider is
     * declared earlier, near the signaling and sound providers.
     */
    Provider<CallRepository> callRepositoryProvider;

    Provider<CallInteractor> callInteractorProvider;
  }
}
