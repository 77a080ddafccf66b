package com.fenteno.desktop.di.components.logic;

import com.fenteno.desktop.app.entities.agents.SessionInfoEntity;
import com.fenteno.desktop.app.entities.agents.SessionInfoEntity_Factory;
import com.fenteno.desktop.app.entities.agents.SessionInfoEntity_Factory_Impl;
import com.fenteno.desktop.app.entities.agents.UnknownAgentEntity;
import com.fenteno.desktop.app.entities.agents.UnknownAgentEntity_Factory;
import com.fenteno.desktop.app.entities.agents.UnknownAgentEntity_Factory_Impl;
import com.fenteno.desktop.app.strategies.CallAvailabilityStrategy;
import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.factory.BusinessContactEntityFactory;
import com.fenteno.desktop.core.data.factory.BusinessContactEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.CloudBusinessContactEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.CloudColleagueEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.ColleagueEntityFactory;
import com.fenteno.desktop.core.data.factory.ColleagueEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.LinkedMessageInfoFactory_Factory;
import com.fenteno.desktop.core.data.factory.PinnedEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.TicketEntityFactory;
import com.fenteno.desktop.core.data.factory.TicketEntityFactory_Factory;
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.businesscontact.BusinessContactRepository;
import com.fenteno.desktop.core.data.repositories.businesscontact.BusinessContactRepository_Factory;
import com.fenteno.desktop.core.data.repositories.businesscontact.IBusinessContactRepository;
import com.fenteno.desktop.core.data.repositories.call.CallRepository;
import com.fenteno.desktop.core.data.repositories.call.CallRepository_Factory;
import com.fenteno.desktop.core.data.repositories.call.ICallRepository;
import com.fenteno.desktop.core.data.repositories.chatdraft.ChatDraftRepository;
import com.fenteno.desktop.core.data.repositories.chatdraft.ChatDraftRepository_Factory;
import com.fenteno.desktop.core.data.repositories.chatdraft.IChatDraftRepository;
import com.fenteno.desktop.core.data.repositories.client.IClientUserRepository;
import com.fenteno.desktop.core.data.repositories.colleague.ColleagueRepository;
import com.fenteno.desktop.core.data.repositories.colleague.ColleagueRepository_Factory;
import com.fenteno.desktop.core.data.repositories.colleague.IColleagueRepository;
import com.fenteno.desktop.core.data.repositories.conference.IConferenceRepository;
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.endpoint.IEndpointRepository;
import com.fenteno.desktop.core.data.repositories.media.IMediaRepository;
import com.fenteno.desktop.core.data.repositories.mentions.IMentionsRepository;
import com.fenteno.desktop.core.data.repositories.messages.conference.IConferenceMessageRepository;
import com.fenteno.desktop.core.data.repositories.messages.p2p.IP2PMessagesRepository;
import com.fenteno.desktop.core.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.desktop.core.data.repositories.pinned.IPinnedRepository;
import com.fenteno.desktop.core.data.repositories.preferences.ILocalPreferenceRepository;
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.desktop.core.data.services.api.ConnectApiService;
import com.fenteno.desktop.core.data.services.callobjectcreater.CallObjectFactoryService;
import com.fenteno.desktop.core.data.services.callobjectcreater.CallObjectFactoryService_Factory;
import com.fenteno.desktop.core.data.services.callobjectcreater.models.ClientUserCall;
import com.fenteno.desktop.core.data.services.callobjectcreater.models.ConferenceCall;
import com.fenteno.desktop.core.data.services.callobjectcreater.models.EchoCall;
import com.fenteno.desktop.core.data.services.callobjectcreater.models.EmptyCall;
import com.fenteno.desktop.core.data.services.callobjectcreater.models.P2PCall;
import com.fenteno.desktop.core.data.services.callobjectcreater.models.P2PCall_Factory;
import com.fenteno.desktop.core.data.services.callobjectcreater.models.P2PCall_Factory_Impl;
import com.fenteno.desktop.core.data.services.callobjectcreater.models.ReceivedSupportLineCall;
import com.fenteno.desktop.core.data.services.database.DatabaseService;
import com.fenteno.desktop.core.data.services.xmpp.IXmppService;
import com.fenteno.desktop.core.utils.ISoundUtils;
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils;
import com.fenteno.desktop.di.components.core.ApiCoreComponent;
import com.fenteno.desktop.di.components.core.AppCoreComponent;
import com.fenteno.desktop.di.components.core.ContextComponent;
import com.fenteno.desktop.di.components.core.DatabaseCoreComponent;
import com.fenteno.desktop.di.components.core.NetworkCoreComponent;
import com.fenteno.desktop.di.components.core.RdaCoreComponent;
import com.fenteno.desktop.di.components.core.UtilsComponent;
import com.fenteno.desktop.di.modules.domain.ProviderDomainModule;
import com.fenteno.desktop.di.modules.repository.ProviderRepositoryModule;
import com.fenteno.desktop.domain.domain.interactors.call.CallInteractor;
import com.fenteno.desktop.domain.domain.interactors.call.CallInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.call.ICallInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.forwardmessagedialog.ForwardMessageInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.forwardmessagedialog.ForwardMessageInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.chat.forwardmessagedialog.IForwardMessageInteractor;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;
import com.fenteno.media.core.services.call.CallService;
import com.fenteno.media.core.services.call.CallService_Factory;
import com.fenteno.media.core.services.call.ICallObjectFactory;
import com.fenteno.media.core.services.call.ICallService;
import com.fenteno.media.core.services.media.IMediaService;
import com.fenteno.media.core.services.sip.ISignalingService;

import dagger.internal.DaggerGenerated;
import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

/**
 * Entry type for the logic component. The provider graph lives in the nested LogicComponentImpl.
 */
@DaggerGenerated
public final class DaggerLogicComponent {
  /**
   * Holds one provider field per binding. The fields are non-final because methods such as
   * initialize5 assign them after construction. A field must be assigned before any later factory
   * receives it.
   */
  private static final class LogicComponentImpl implements LogicComponent {
    Provider<DatabaseService> databaseServiceProvider;

    Provider<IAgentRepository> getAgentRepositoryProvider;

    Provider<ConnectApiService> getConnectApiServiceProvider;

    Provider<IXmppService> getXmppServiceProvider;

    Provider<IApplicationContext> getContextProvider;

    Provider<ILocalPreferenceRepository> localPreferenceRepositoryProvider;

    Provider<IEndpointRepository> bindEndpointRepositoryProvider;

    Provider<IMediaService> getMediaServiceProvider;

    Provider<IMediaRepository> bindMediaRepositoryProvider;

    Provider<ILogService> getLogServiceProvider;

    Provider<ICurrentUserRepository> bindCurrentUserRepositoryProvider;

    Provider<ICounterpartRepository> getCounterpartRepositoryProvider;

    Provider<IMentionsRepository> bindMentionsRepositoryProvider;

    Provider<IClientUserRepository> bindClientUserRepositoryProvider;

    Provider<IConferenceRepository> bindConferenceRepositoryProvider;

    Provider<IPinnedRepository> bindPinnedRepositoryProvider;

    Provider<ILocale> getLocaleServiceProvider;

    Provider<IP2PMessagesRepository> bindP2PMessagesRepositoryProvider;

    Provider<ISupportLineMessageRepository> bindSupportLineMessageRepositoryProvider;

    Provider<IConferenceMessageRepository> bindConferenceMessageRepositoryProvider;

    Provider<IDateTimeLocaleUtils> getDateTimeLocaleUtilsProvider;

    Provider<ISupportLineRepository> bindSupportLineRepositoryProvider;

    Provider<ISignalingService> getSignalingServiceProvider;

    Provider<ISoundUtils> getSoundUtilsProvider;

    Provider<ICallRepository> bindCallRepositoryProvider;

    Provider<ClientUserCall.Factory> factoryProvider4;

    Provider<ReceivedSupportLineCall.Factory> factoryProvider5;

    Provider<EchoCall.Factory> factoryProvider6;

    Provider<ConferenceCall.Factory> factoryProvider7;

    Provider<EmptyCall.Factory> factoryProvider8;

    P2PCall_Factory p2PCallProvider;

    Provider<P2PCall.Factory> factoryProvider9;

    Provider<CallObjectFactoryService> callObjectFactoryServiceProvider;

    Provider<ICallObjectFactory> bindCallObjectFactoryProvider;

    Provider<CallService> callServiceProvider;

    Provider<ICallService> bindCallServiceProvider;

    Provider<CallAvailabilityStrategy> getCallAvailabilityStrategyProvider;

    SessionInfoEntity_Factory sessionInfoEntityProvider;

    Provider<SessionInfoEntity.Factory> factoryProvider10;

    UnknownAgentEntity_Factory unknownAgentEntityProvider;

    Provider<UnknownAgentEntity.Factory> factoryProvider11;

    Provider<CallRepository> callRepositoryProvider;

    Provider<CallInteractor> callInteractorProvider;

    Provider<ICallInteractor> bindCallInteractorProvider;

    Provider<ColleagueEntityFactory> colleagueEntityFactoryProvider;

    Provider<ColleagueRepository> colleagueRepositoryProvider;

    Provider<IColleagueRepository> bindColleagueRepositoryProvider;

    Provider<BusinessContactEntityFactory> businessContactEntityFactoryProvider;

    Provider<BusinessContactRepository> businessContactRepositoryProvider;

    Provider<IBusinessContactRepository> bindBusinessContactRepositoryProvider;

    Provider<ForwardMessageInteractor> forwardMessageInteractorProvider;

    Provider<IForwardMessageInteractor> bindForwardMessageInteractorProvider;

    Provider<ChatDraftRepository> chatDraftRepositoryProvider;

    Provider<IChatDraftRepository> bindChatDraftRepositoryProvider;

    Provider<TicketEntityFactory> ticketEntityFactoryProvider;

    // Wires the call objects, call service, call/colleague/contact repositories and interactors.
    @SuppressWarnings("unchecked")
    private void initialize5(final ProviderRepositoryModule providerRepositoryModuleParam,
        final ProviderDomainModule providerDomainModuleParam,
        final ContextComponent contextComponentParam, final UtilsComponent utilsComponentParam,
        final NetworkCoreComponent networkCoreComponentParam,
        final AppCoreComponent appCoreComponentParam,
        final RdaCoreComponent rdaCoreComponentParam,
        final BaseLogicComponent baseLogicComponentParam,
        final SharedLogicComponent sharedLogicComponentParam,
        final DatabaseCoreComponent databaseCoreComponentParam,
        final ApiCoreComponent apiCoreComponentParam) {
      // This must run before line 218 reads factoryProvider9. create() keeps the reference it is
      // given, so an unassigned field would leave a null inside the later factory.
      this.factoryProvider9 = P2PCall_Factory_Impl.createFactoryProvider(p2PCallProvider);
      this.callObjectFactoryServiceProvider = CallObjectFactoryService_Factory.create(getSoundUtilsProvider, factoryProvider4, factoryProvider5, factoryProvider6, factoryProvider7, factoryProvider8, factoryProvider9);
      // DoubleCheck memoizes the provider. The first get() builds CallObjectFactoryService, and
      // every later get() returns that same instance, even under concurrent first calls. The raw
      // cast widens the provider to ICallObjectFactory, which is why the method suppresses
      // unchecked warnings.
      this.bindCallObjectFactoryProvider = DoubleCheck.provider((Provider) callObjectFactoryServiceProvider);
      // CallService receives the memoized bindCallObjectFactoryProvider, so every CallService
      // instance shares one call object factory. callServiceProvider itself is unscoped; only
      // bindCallServiceProvider returns a single instance.
      this.callServiceProvider = CallService_Factory.create(getMediaServiceProvider, bindCallObjectFactoryProvider, getLogServiceProvider, getDateTimeLocaleUtilsProvider);
      this.bindCallServiceProvider = DoubleCheck.provider((Provider) callServiceProvider);
      // No DoubleCheck is applied here, so each get() is passed through to this provider, which
      // wraps baseLogicComponentParam.
      this.getCallAvailabilityStrategyProvider = new GetCallAvailabilityStrategyProvider(baseLogicComponentParam);
      // This starts a chain that must stay in order. The session info factory feeds
      // UnknownAgentEntity, and its factory feeds CallRepository on line 227.
      this.sessionInfoEntityProvider = SessionInfoEntity_Factory.create(getCallAvailabilityStrategyProvider);
      // This exposes SessionInfoEntity.Factory. The caller supplies the per-instance values, and
      // the injected dependencies come from sessionInfoEntityProvider.
      this.factoryProvider10 = SessionInfoEntity_Factory_Impl.createFactoryProvider(sessionInfoEntityProvider);
      this.unknownAgentEntityProvider = UnknownAgentEntity_Factory.create(factoryProvider10);
      this.factoryProvider11 = UnknownAgentEntity_Factory_Impl.createFactoryProvider(unknownAgentEntityProvider);
      // CallRepository takes the memoized bindCallServiceProvider, so it sees the same call
      // service as every other holder of that provider.
      this.callRepositoryProvider = CallRepository_Factory.create(getContextProvider, getXmppServiceProvider, getSignalingServiceProvider, bindMediaRepositoryProvider, databaseServiceProvider, getAgentRepositoryProvider, bindCurrentUserRepositoryProvider, bindConferenceRepositoryProvider, bindEndpointRepositoryProvider, bindCallServiceProvider, localPreferenceRepositoryProvider, factoryProvider11);
      // bindCallRepositoryProvider is a DelegateFactory placeholder, and this line fills it with
      // the memoized CallRepository provider. Factories that already hold the placeholder resolve
      // through it. A get() before this line throws IllegalStateException, and so does setting a
      // delegate a second time.
      DelegateFactory.setDelegate(bindCallRepositoryProvider, DoubleCheck.provider((Provider) callRepositoryProvider));
      // This takes the placeholder rather than callRepositoryProvider, so the interactor shares
      // the one memoized CallRepository. Creating the factory calls no get(), so it does not touch
      // the delegate yet.
      this.callInteractorProvider = CallInteractor_Factory.create(bindCallRepositoryProvider, bindCurrentUserRepositoryProvider, getAgentRepositoryProvider, getLogServiceProvider, getLocaleServiceProvider);
      this.bindCallInteractorProvider = DoubleCheck.provider((Provider) callInteractorProvider);
      // This is unscoped, so each get() builds a new ColleagueEntityFactory. The colleague
      // repository is memoized on line 233, so one entity factory ends up held there.
      this.colleagueEntityFactoryProvider = ColleagueEntityFactory_Factory.create(getAgentRepositoryProvider);
      // The three no-argument factories are created inline and are unscoped. Each get() on them
      // yields a fresh instance.
      this.colleagueRepositoryProvider = ColleagueRepository_Factory.create(getConnectApiServiceProvider, databaseServiceProvider, getXmppServiceProvider, bindCurrentUserRepositoryProvider, getAgentRepositoryProvider, colleagueEntityFactoryProvider, CloudColleagueEntityFactory_Factory.create(), LinkedMessageInfoFactory_Factory.create(), PinnedEntityFactory_Factory.create(), bindPinnedRepositoryProvider, bindMentionsRepositoryProvider);
      this.bindColleagueRepositoryProvider = DoubleCheck.provider((Provider) colleagueRepositoryProvider);
      // This is unscoped like the colleague entity factory. A new instance is built for each
      // BusinessContactRepository, and line 236 memoizes that repository.
      this.businessContactEntityFactoryProvider = BusinessContactEntityFactory_Factory.create(getAgentRepositoryProvider, bindMentionsRepositoryProvider);
      this.businessContactRepositoryProvider = BusinessContactRepository_Factory.create(databaseServiceProvider, getAgentRepositoryProvider, getCounterpartRepositoryProvider, getConnectApiServiceProvider, getXmppServiceProvider, bindCurrentUserRepositoryProvider, businessContactEntityFactoryProvider, CloudBusinessContactEntityFactory_Factory.create(), LinkedMessageInfoFactory_Factory.create(), getLogServiceProvider, bindMentionsRepositoryProvider);
      this.bindBusinessContactRepositoryProvider = DoubleCheck.provider((Provider) businessContactRepositoryProvider);
      // Every repository argument here is a memoized bind provider, so forwarding works on the
      // same colleague, contact and message repositories as the rest of the component.
      this.forwardMessageInteractorProvider = ForwardMessageInteractor_Factory.create(bindColleagueRepositoryProvider, bindClientUserRepositoryProvider, getAgentRepositoryProvider, bindConferenceRepositoryProvider, bindCurrentUserRepositoryProvider, bindConferenceMessageRepositoryProvider, bindBusinessContactRepositoryProvider, bindSupportLineRepositoryProvider, getCounterpartRepositoryProvider, bindP2PMessagesRepositoryProvider, bindSupportLineMessageRepositoryProvider, getLocaleServiceProvider);
      this.bindForwardMessageInteractorProvider = DoubleCheck.provider((Provider) forwardMessageInteractorProvider);
      // ChatDraftRepository depends only on the database service, and line 240 memoizes it to one
      // instance per component.
      this.chatDraftRepositoryProvider = ChatDraftRepository_Factory.create(databaseServiceProvider);
      this.bindChatDraftRepositoryProvider = DoubleCheck.provider((Provider) chatDraftRepositoryProvider);
      // This is unscoped, so every get() builds a new TicketEntityFactory.
      this.ticketEntityFactoryProvider = TicketEntityFactory_Factory.create(getAgentRepositoryProvider, getCounterpartRepositoryProvider);
    }
  }
}
