package com.fenteno.desktop.di.components.logic;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.factory.AgentEntityFactory;
import com.fenteno.desktop.core.data.factory.AgentEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.AgentShortEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.LinkedMessageInfoFactory_Factory;
import com.fenteno.desktop.core.data.factory.TicketFileEntityFactory;
import com.fenteno.desktop.core.data.factory.TicketFileEntityFactory_Factory;
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.auth.AuthRepository;
import com.fenteno.desktop.core.data.repositories.auth.AuthRepository_Factory;
import com.fenteno.desktop.core.data.repositories.auth.IAuthRepository;
import com.fenteno.desktop.core.data.repositories.call.ICallRepository;
import com.fenteno.desktop.core.data.repositories.callaccept.ICallAcceptRepository;
import com.fenteno.desktop.core.data.repositories.client.IClientUserRepository;
import com.fenteno.desktop.core.data.repositories.conference.IConferenceRepository;
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.department.IDepartmentRepository;
import com.fenteno.desktop.core.data.repositories.endpoint.IEndpointRepository;
import com.fenteno.desktop.core.data.repositories.file.IFileRepository;
import com.fenteno.desktop.core.data.repositories.iceserver.IIceServerRepository;
import com.fenteno.desktop.core.data.repositories.iceserver.IceServerRepository;
import com.fenteno.desktop.core.data.repositories.iceserver.IceServerRepository_Factory;
import com.fenteno.desktop.core.data.repositories.mentions.IMentionsRepository;
import com.fenteno.desktop.core.data.repositories.messages.conference.IConferenceMessageRepository;
import com.fenteno.desktop.core.data.repositories.messages.p2p.IP2PMessagesRepository;
import com.fenteno.desktop.core.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.desktop.core.data.repositories.pinned.IPinnedRepository;
import com.fenteno.desktop.core.data.repositories.preferences.ILocalPreferenceRepository;
import com.fenteno.desktop.core.data.repositories.sessioninfo.ISessionInfoRepository;
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.desktop.core.data.repositories.tickets.files.ITicketFilesRepository;
import com.fenteno.desktop.core.data.repositories.tickets.files.TicketFilesRepository;
import com.fenteno.desktop.core.data.repositories.tickets.files.TicketFilesRepository_Factory;
import com.fenteno.desktop.core.data.services.api.ConnectApiService;
import com.fenteno.desktop.core.data.services.callobjectcreater.models.ClientUserCall;
import com.fenteno.desktop.core.data.services.callobjectcreater.models.ClientUserCall_Factory;
import com.fenteno.desktop.core.data.services.callobjectcreater.models.ClientUserCall_Factory_Impl;
import com.fenteno.desktop.core.data.services.callobjectcreater.models.ConferenceCall;
import com.fenteno.desktop.core.data.services.callobjectcreater.models.ConferenceCall_Factory;
import com.fenteno.desktop.core.data.services.callobjectcreater.models.ConferenceCall_Factory_Impl;
import com.fenteno.desktop.core.data.services.callobjectcreater.models.EchoCall;
import com.fenteno.desktop.core.data.services.callobjectcreater.models.EchoCall_Factory;
import com.fenteno.desktop.core.data.services.callobjectcreater.models.EchoCall_Factory_Impl;
import com.fenteno.desktop.core.data.services.callobjectcreater.models.EmptyCall;
import com.fenteno.desktop.core.data.services.callobjectcreater.models.EmptyCall_Factory;
import com.fenteno.desktop.core.data.services.callobjectcreater.models.EmptyCall_Factory_Impl;
import com.fenteno.desktop.core.data.services.callobjectcreater.models.P2PCall_Factory;
import com.fenteno.desktop.core.data.services.callobjectcreater.models.ReceivedSupportLineCall;
import com.fenteno.desktop.core.data.services.callobjectcreater.models.ReceivedSupportLineCall_Factory;
import com.fenteno.desktop.core.data.services.callobjectcreater.models.ReceivedSupportLineCall_Factory_Impl;
import com.fenteno.desktop.core.data.services.database.DatabaseService;
import com.fenteno.desktop.core.data.services.files.tickets.IUploadTicketFileService;
import com.fenteno.desktop.core.data.services.files.tickets.UploadTicketFileService;
import com.fenteno.desktop.core.data.services.xmpp.IXmppService;
import com.fenteno.desktop.core.utils.ISoundUtils;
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
import com.fenteno.desktop.domain.domain.interactors.auth.AuthInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.auth.IAuthInteractor;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.media.core.services.sip.ISignalingService;

import dagger.internal.DaggerGenerated;
import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

/**
 * Wires the logic layer's object graph from the core components and the repository and domain
 * modules; unchecked and rawtypes warnings are suppressed because providers are cast to raw
 * Provider throughout.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerLogicComponent {

  // Holds one provider per binding, so each dependency is looked up through its field rather than
  // built inline.
  private static final class LogicComponentImpl implements LogicComponent {
    Provider<DatabaseService> databaseServiceProvider;

    Provider<IAgentRepository> getAgentRepositoryProvider;

    Provider<ConnectApiService> getConnectApiServiceProvider;

    Provider<IXmppService> getXmppServiceProvider;

    Provider<IApplicationContext> getContextProvider;

    Provider<ILocalPreferenceRepository> localPreferenceRepositoryProvider;

    Provider<IEndpointRepository> bindEndpointRepositoryProvider;

    Provider<ISessionInfoRepository> getSessionInfoRepositoryProvider;

    Provider<ICallAcceptRepository> provideCallAcceptRepositoryProvider;

    Provider<ILogService> getLogServiceProvider;

    Provider<ICurrentUserRepository> bindCurrentUserRepositoryProvider;

    Provider<ICounterpartRepository> getCounterpartRepositoryProvider;

    Provider<IDateTimeUtils> getDateTimeUtilsProvider;

    Provider<IMentionsRepository> bindMentionsRepositoryProvider;

    Provider<IClientUserRepository> bindClientUserRepositoryProvider;

    Provider<IConferenceRepository> bindConferenceRepositoryProvider;

    Provider<IPinnedRepository> bindPinnedRepositoryProvider;

    Provider<IFileRepository> bindFileRepositoryProvider;

    Provider<IDepartmentRepository> getDepartmentRepositoryProvider;

    Provider<IP2PMessagesRepository> bindP2PMessagesRepositoryProvider;

    Provider<ISupportLineMessageRepository> bindSupportLineMessageRepositoryProvider;

    Provider<IConferenceMessageRepository> bindConferenceMessageRepositoryProvider;

    Provider<ISupportLineRepository> bindSupportLineRepositoryProvider;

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

    /**
     * Continues the provider setup in a fixed order: every field read here, such as
     * databaseServiceProvider, getDateTimeUtilsProvider and uploadTicketFileServiceProvider, must
     * already be assigned before this runs, because the create calls keep the reference they
     * receive, and a null field would be kept as null.
     */
    @SuppressWarnings("unchecked")
    private void initialize4(final ProviderRepositoryModule providerRepositoryModuleParam,
        final ProviderDomainModule providerDomainModuleParam,
        final ContextComponent contextComponentParam, final UtilsComponent utilsComponentParam,
        final NetworkCoreComponent networkCoreComponentParam,
        final AppCoreComponent appCoreComponentParam, final RdaCoreComponent rdaCoreComponentParam,
        final BaseLogicComponent baseLogicComponentParam,
        final SharedLogicComponent sharedLogicComponentParam,
        final DatabaseCoreComponent databaseCoreComponentParam,
        final ApiCoreComponent apiCoreComponentParam) {
      // DoubleCheck.provider memoizes the first instance, so every injection of
      // IUploadTicketFileService within this component shares one UploadTicketFileService.
      this.bindUploadTicketFileServiceProvider = DoubleCheck.provider(uploadTicketFileServiceProvider);
      // Not wrapped in DoubleCheck, so each get() builds a fresh TicketFileEntityFactory.
      this.ticketFileEntityFactoryProvider = (Provider) TicketFileEntityFactory_Factory.create(getDateTimeUtilsProvider);
      // Must come after the two assignments above, since it captures
      // bindUploadTicketFileServiceProvider and ticketFileEntityFactoryProvider as they stand at
      // this point.
      this.ticketFilesRepositoryProvider = (Provider) TicketFilesRepository_Factory.create(bindUploadTicketFileServiceProvider, databaseServiceProvider, ticketFileEntityFactoryProvider);
      this.bindTicketFilesRepositoryProvider = DoubleCheck.provider(ticketFilesRepositoryProvider);
      this.agentEntityFactoryProvider = (Provider) AgentEntityFactory_Factory.create(getCounterpartRepositoryProvider, getSessionInfoRepositoryProvider, getDepartmentRepositoryProvider, getDateTimeUtilsProvider);
      // AgentShortEntityFactory and LinkedMessageInfoFactory are passed as unscoped providers
      // created in place and never stored, so each AuthRepository build gets its own instances;
      // the repository itself is made shared by the next line.
      this.authRepositoryProvider = (Provider) AuthRepository_Factory.create(databaseServiceProvider, getConnectApiServiceProvider, getAgentRepositoryProvider, bindP2PMessagesRepositoryProvider, bindSupportLineMessageRepositoryProvider, bindConferenceMessageRepositoryProvider, bindPinnedRepositoryProvider, bindMentionsRepositoryProvider, getContextProvider, bindCurrentUserRepositoryProvider, bindFileRepositoryProvider, (Provider) AgentShortEntityFactory_Factory.create(), agentEntityFactoryProvider, (Provider) LinkedMessageInfoFactory_Factory.create(), getLogServiceProvider);
      this.bindAuthRepositoryProvider = DoubleCheck.provider(authRepositoryProvider);
      // Takes bindAuthRepositoryProvider, the memoized one, so the interactor and any other
      // consumer of IAuthRepository see the same repository.
      this.authInteractorProvider = (Provider) AuthInteractor_Factory.create(localPreferenceRepositoryProvider, bindAuthRepositoryProvider, bindCurrentUserRepositoryProvider, bindEndpointRepositoryProvider);
      this.bindAuthInteractorProvider = DoubleCheck.provider(authInteractorProvider);
      this.getSignalingServiceProvider = new GetSignalingServiceProvider(appCoreComponentParam);
      this.getSoundUtilsProvider = new GetSoundUtilsProvider(appCoreComponentParam);
      // Placeholder for ICallRepository so the call providers below can take it before its real
      // provider exists; a DelegateFactory throws IllegalStateException if get() is called before
      // its delegate is set, and only references are passed here, so nothing calls get() yet.
      this.bindCallRepositoryProvider = (Provider) new DelegateFactory();
      // Unscoped here; the DoubleCheck on the next line is what makes IIceServerRepository a
      // single shared instance.
      this.iceServerRepositoryProvider = (Provider) IceServerRepository_Factory.create(databaseServiceProvider);
      this.bindIceServerRepositoryProvider = DoubleCheck.provider(iceServerRepositoryProvider);
      // Kept as the concrete factory type rather than a Provider, because the assisted factory
      // wrapper on the next line calls it directly to build each call with its runtime arguments.
      this.clientUserCallProvider = ClientUserCall_Factory.create(bindClientUserRepositoryProvider, getXmppServiceProvider, getContextProvider, bindSupportLineRepositoryProvider, bindCallRepositoryProvider, bindCurrentUserRepositoryProvider, getAgentRepositoryProvider, bindIceServerRepositoryProvider, provideCallAcceptRepositoryProvider);
      // Each ClientUserCall.Factory obtained from this provider builds new ClientUserCall objects
      // through clientUserCallProvider; the call objects themselves are not memoized.
      this.factoryProvider4 = ClientUserCall_Factory_Impl.createFactoryProvider(clientUserCallProvider);
      // Same dependency set as ClientUserCall without bindClientUserRepositoryProvider; all call
      // kinds share the one placeholder call repository and the one memoized ICE server
      // repository.
      this.receivedSupportLineCallProvider = ReceivedSupportLineCall_Factory.create(getXmppServiceProvider, getContextProvider, bindSupportLineRepositoryProvider, bindCallRepositoryProvider, bindCurrentUserRepositoryProvider, getAgentRepositoryProvider, bindIceServerRepositoryProvider, provideCallAcceptRepositoryProvider);
      this.factoryProvider5 = ReceivedSupportLineCall_Factory_Impl.createFactoryProvider(receivedSupportLineCallProvider);
      // Echo and empty calls take no XMPP service or context, only the call, user, agent, ICE and
      // call-accept providers.
      this.echoCallProvider = EchoCall_Factory.create(bindCallRepositoryProvider, bindCurrentUserRepositoryProvider, getAgentRepositoryProvider, bindIceServerRepositoryProvider, provideCallAcceptRepositoryProvider);
      this.factoryProvider6 = EchoCall_Factory_Impl.createFactoryProvider(echoCallProvider);
      this.conferenceCallProvider = ConferenceCall_Factory.create(bindConferenceRepositoryProvider, getXmppServiceProvider, bindCallRepositoryProvider, bindCurrentUserRepositoryProvider, getAgentRepositoryProvider, bindIceServerRepositoryProvider, provideCallAcceptRepositoryProvider);
      this.factoryProvider7 = ConferenceCall_Factory_Impl.createFactoryProvider(conferenceCallProvider);
      this.emptyCallProvider = EmptyCall_Factory.create(bindCallRepositoryProvider, bindCurrentUserRepositoryProvider, getAgentRepositoryProvider, bindIceServerRepositoryProvider, provideCallAcceptRepositoryProvider);
      this.factoryProvider8 = EmptyCall_Factory_Impl.createFactoryProvider(emptyCallProvider);
      // Unlike the other call kinds, this factory is stored without a Factory_Impl wrapper at this
      // point, and it additionally depends on the P2P message repository and date-time utils.
      this.p2PCallProvider = P2PCall_Factory.create(getXmppServiceProvider, bindCallRepositoryProvider, bindCurrentUserRepositoryProvider, getAgentRepositoryProvider, bindIceServerRepositoryProvider, provideCallAcceptRepositoryProvider, bindP2PMessagesRepositoryProvider, getDateTimeUtilsProvider);
    }
  }
}
