package com.fenteno.desktop.di.components.logic;

import com.fenteno.desktop.app.entities.agents.UnknownAgentEntity;
import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.factory.AgentShortEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.CounterpartShortEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.TicketChannelEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.TicketEntityFactory;
import com.fenteno.desktop.core.data.factory.TicketFileEntityFactory;
import com.fenteno.desktop.core.data.factory.TicketFilterEntityFactory;
import com.fenteno.desktop.core.data.factory.TicketFilterEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.TicketFullEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.TicketHistoryItemEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.TicketKindEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.TicketMessageEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.TicketStatusEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.TicketTemplateEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.TicketTypeEntityFactory_Factory;
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.businesscontact.IBusinessContactRepository;
import com.fenteno.desktop.core.data.repositories.chatdraft.IChatDraftRepository;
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
import com.fenteno.desktop.core.data.repositories.rda.IRdaRepository;
import com.fenteno.desktop.core.data.repositories.reactions.IReactionsRepository;
import com.fenteno.desktop.core.data.repositories.statistic.IStatisticRepository;
import com.fenteno.desktop.core.data.repositories.statistic.StatisticRepository;
import com.fenteno.desktop.core.data.repositories.statistic.StatisticRepository_Factory;
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.desktop.core.data.repositories.tickets.ITicketsRepository;
import com.fenteno.desktop.core.data.repositories.tickets.TicketsRepository;
import com.fenteno.desktop.core.data.repositories.tickets.TicketsRepository_Factory;
import com.fenteno.desktop.core.data.services.api.ConnectApiService;
import com.fenteno.desktop.core.data.services.database.DatabaseService;
import com.fenteno.desktop.core.data.services.rda.models.ClientUserRda;
import com.fenteno.desktop.core.data.services.rda.models.ClientUserRda_Factory;
import com.fenteno.desktop.core.data.services.rda.models.ClientUserRda_Factory_Impl;
import com.fenteno.desktop.core.data.services.rda.models.P2PRda;
import com.fenteno.desktop.core.data.services.rda.models.P2PRda_Factory;
import com.fenteno.desktop.core.data.services.rda.models.P2PRda_Factory_Impl;
import com.fenteno.desktop.core.data.services.rda.models.ReceivedSupportLineRda;
import com.fenteno.desktop.core.data.services.rda.models.ReceivedSupportLineRda_Factory;
import com.fenteno.desktop.core.data.services.rda.models.ReceivedSupportLineRda_Factory_Impl;
import com.fenteno.desktop.core.data.services.statistic.IStatisticService;
import com.fenteno.desktop.core.data.services.xmpp.IXmppService;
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
import com.fenteno.desktop.domain.domain.chat.IChatController;
import com.fenteno.desktop.domain.domain.interactors.chat.BusinessContactChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.BusinessContactChatInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.chat.ColleagueChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.ColleagueChatInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.chat.ConferenceChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.ConferenceChatInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.chat.IBusinessContactChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.IClientUserChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.IColleagueChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.IConferenceChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.ISupportLineChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.SupportLineChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.SupportLineChatInteractor_Factory;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.rda.core.data.interfaces.IRdaPreferenceRepository;
import com.fenteno.rda.core.data.services.RdaService;

import dagger.internal.DaggerGenerated;
import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

/**
 * Entry point for the logic dependency graph. The wiring lives in the nested implementation, and
 * the other components feed it through the parameters of its initialize methods.
 */
@DaggerGenerated
public final class DaggerLogicComponent {
  /**
   * Holds one provider per binding. Fields are written once during construction and only read
   * afterwards. A field must be assigned before any later statement passes it to a create call,
   * because the factory keeps the reference it receives, and a null taken there fails only on the
   * first get.
   */
  private static final class LogicComponentImpl implements LogicComponent {
    Provider<DatabaseService> databaseServiceProvider;

    Provider<IAgentRepository> getAgentRepositoryProvider;

    Provider<ConnectApiService> getConnectApiServiceProvider;

    Provider<IXmppService> getXmppServiceProvider;

    Provider<IApplicationContext> getContextProvider;

    Provider<ILocalPreferenceRepository> localPreferenceRepositoryProvider;

    Provider<ILogService> getLogServiceProvider;

    Provider<ICurrentUserRepository> bindCurrentUserRepositoryProvider;

    Provider<ICounterpartRepository> getCounterpartRepositoryProvider;

    Provider<IDateTimeUtils> getDateTimeUtilsProvider;

    Provider<IMentionsRepository> bindMentionsRepositoryProvider;

    Provider<IClientUserRepository> bindClientUserRepositoryProvider;

    Provider<IConferenceRepository> bindConferenceRepositoryProvider;

    Provider<IFileRepository> bindFileRepositoryProvider;

    Provider<IReactionsRepository> bindReactionsRepositoryProvider;

    Provider<IP2PMessagesRepository> bindP2PMessagesRepositoryProvider;

    Provider<ISupportLineMessageRepository> bindSupportLineMessageRepositoryProvider;

    Provider<IConferenceMessageRepository> bindConferenceMessageRepositoryProvider;

    Provider<IDateTimeLocaleUtils> getDateTimeLocaleUtilsProvider;

    Provider<ISupportLineRepository> bindSupportLineRepositoryProvider;

    Provider<TicketFileEntityFactory> ticketFileEntityFactoryProvider;

    Provider<UnknownAgentEntity.Factory> factoryProvider11;

    Provider<IColleagueRepository> bindColleagueRepositoryProvider;

    Provider<IBusinessContactRepository> bindBusinessContactRepositoryProvider;

    Provider<IChatDraftRepository> bindChatDraftRepositoryProvider;

    Provider<TicketEntityFactory> ticketEntityFactoryProvider;

    Provider<TicketFilterEntityFactory> ticketFilterEntityFactoryProvider;

    Provider<TicketsRepository> ticketsRepositoryProvider;

    Provider<ITicketsRepository> bindTicketsRepositoryProvider;

    Provider<IChatController> bindChatControllerProvider;

    Provider<ColleagueChatInteractor> colleagueChatInteractorProvider;

    Provider<IColleagueChatInteractor> bindColleagueChatInteractorProvider;

    Provider<BusinessContactChatInteractor> businessContactChatInteractorProvider;

    Provider<IBusinessContactChatInteractor> bindBusinessContactChatInteractorProvider;

    Provider<ConferenceChatInteractor> conferenceChatInteractorProvider;

    Provider<IConferenceChatInteractor> bindConferenceChatInteractorProvider;

    Provider<SupportLineChatInteractor> supportLineChatInteractorProvider;

    Provider<ISupportLineChatInteractor> bindSupportLineChatInteractorProvider;

    Provider<IClientUserChatInteractor> bindClientUserChatInteractorProvider;

    Provider<RdaService> getRdaServiceProvider;

    Provider<IRdaPreferenceRepository> rdaPreferenceRepositoryProvider;

    Provider<IRdaRepository> bindRdaRepositoryProvider;

    Provider<IStatisticService> getStatisticServiceProvider;

    Provider<StatisticRepository> statisticRepositoryProvider;

    Provider<IStatisticRepository> bindStatisticRepositoryProvider;

    P2PRda_Factory p2PRdaProvider;

    Provider<P2PRda.Factory> factoryProvider12;

    ClientUserRda_Factory clientUserRdaProvider;

    Provider<ClientUserRda.Factory> factoryProvider13;

    ReceivedSupportLineRda_Factory receivedSupportLineRdaProvider;

    Provider<ReceivedSupportLineRda.Factory> factoryProvider14;

    /**
     * The order of statements here matters for the reason given on the class. Fields read here but
     * assigned elsewhere must already be set when this method runs, such as
     * ticketEntityFactoryProvider, ticketFileEntityFactoryProvider, factoryProvider11 and the
     * repository providers.
     */
    private void initialize6(final ProviderRepositoryModule providerRepositoryModuleParam,
        final ProviderDomainModule providerDomainModuleParam,
        final ContextComponent contextComponentParam, final UtilsComponent utilsComponentParam,
        final NetworkCoreComponent networkCoreComponentParam,
        final AppCoreComponent appCoreComponentParam, final RdaCoreComponent rdaCoreComponentParam,
        final BaseLogicComponent baseLogicComponentParam,
        final SharedLogicComponent sharedLogicComponentParam,
        final DatabaseCoreComponent databaseCoreComponentParam,
        final ApiCoreComponent apiCoreComponentParam) {
      // Assigned before the tickets repository factory on the next line, which takes this field.
      this.ticketFilterEntityFactoryProvider = (Provider) TicketFilterEntityFactory_Factory.create(getAgentRepositoryProvider, getCounterpartRepositoryProvider, bindCurrentUserRepositoryProvider, bindSupportLineRepositoryProvider);
      // Entity factories created with no arguments are not wrapped in DoubleCheck, so each get on
      // them builds a new instance. The raw casts let providers of concrete factory classes stand
      // where providers of other declared types are expected.
      this.ticketsRepositoryProvider = (Provider) TicketsRepository_Factory.create(databaseServiceProvider, getXmppServiceProvider, getConnectApiServiceProvider, getAgentRepositoryProvider, getCounterpartRepositoryProvider, bindCurrentUserRepositoryProvider, bindSupportLineRepositoryProvider, localPreferenceRepositoryProvider, (Provider) TicketChannelEntityFactory_Factory.create(), (Provider) TicketKindEntityFactory_Factory.create(), (Provider) TicketStatusEntityFactory_Factory.create(), (Provider) TicketTypeEntityFactory_Factory.create(), ticketEntityFactoryProvider, ticketFilterEntityFactoryProvider, ticketFileEntityFactoryProvider, (Provider) AgentShortEntityFactory_Factory.create(), (Provider) TicketFullEntityFactory_Factory.create(), (Provider) CounterpartShortEntityFactory_Factory.create(), (Provider) TicketHistoryItemEntityFactory_Factory.create(), (Provider) TicketMessageEntityFactory_Factory.create(), (Provider) TicketTemplateEntityFactory_Factory.create(), getLogServiceProvider, getDateTimeLocaleUtilsProvider, factoryProvider11);
      // DoubleCheck builds on the first get and returns that same instance to every later caller,
      // across threads, so all consumers of ITicketsRepository share one TicketsRepository per
      // component. Consumers should take this provider, not ticketsRepositoryProvider, which
      // builds a new repository on each get.
      this.bindTicketsRepositoryProvider = DoubleCheck.provider((Provider) ticketsRepositoryProvider);
      // Placeholder for a dependency cycle. The four chat interactors below receive it before the
      // real chat controller binding is available. Its delegate must be set before anything calls
      // get on it, since a get before that throws IllegalStateException.
      this.bindChatControllerProvider = (Provider) new DelegateFactory();
      // Argument order must follow the parameter order of ColleagueChatInteractor_Factory.create.
      // The business contact factory below takes largely the same providers in a different order.
      this.colleagueChatInteractorProvider = (Provider) ColleagueChatInteractor_Factory.create(bindColleagueRepositoryProvider, bindCurrentUserRepositoryProvider, bindFileRepositoryProvider, getAgentRepositoryProvider, bindP2PMessagesRepositoryProvider, bindChatDraftRepositoryProvider, bindReactionsRepositoryProvider, getLogServiceProvider, bindChatControllerProvider, getDateTimeUtilsProvider, bindMentionsRepositoryProvider, bindBusinessContactRepositoryProvider);
      // One colleague interactor per component, shared by every consumer of the interface.
      this.bindColleagueChatInteractorProvider = DoubleCheck.provider((Provider) colleagueChatInteractorProvider);
      this.businessContactChatInteractorProvider = (Provider) BusinessContactChatInteractor_Factory.create(bindBusinessContactRepositoryProvider, bindCurrentUserRepositoryProvider, bindFileRepositoryProvider, getAgentRepositoryProvider, bindP2PMessagesRepositoryProvider, bindChatDraftRepositoryProvider, bindColleagueRepositoryProvider, bindReactionsRepositoryProvider, getLogServiceProvider, bindChatControllerProvider, getDateTimeUtilsProvider, bindMentionsRepositoryProvider);
      this.bindBusinessContactChatInteractorProvider = DoubleCheck.provider((Provider) businessContactChatInteractorProvider);
      this.conferenceChatInteractorProvider = (Provider) ConferenceChatInteractor_Factory.create(bindConferenceRepositoryProvider, bindConferenceMessageRepositoryProvider, bindFileRepositoryProvider, bindCurrentUserRepositoryProvider, getAgentRepositoryProvider, bindChatDraftRepositoryProvider, bindReactionsRepositoryProvider, getLogServiceProvider, getDateTimeUtilsProvider, bindChatControllerProvider, bindMentionsRepositoryProvider);
      this.bindConferenceChatInteractorProvider = DoubleCheck.provider((Provider) conferenceChatInteractorProvider);
      this.supportLineChatInteractorProvider = (Provider) SupportLineChatInteractor_Factory.create(bindClientUserRepositoryProvider, bindSupportLineRepositoryProvider, bindSupportLineMessageRepositoryProvider, bindCurrentUserRepositoryProvider, getAgentRepositoryProvider, bindFileRepositoryProvider, bindChatDraftRepositoryProvider, bindReactionsRepositoryProvider, getLogServiceProvider, getDateTimeUtilsProvider, bindChatControllerProvider, bindMentionsRepositoryProvider);
      this.bindSupportLineChatInteractorProvider = DoubleCheck.provider((Provider) supportLineChatInteractorProvider);
      // Another cycle placeholder. As with the chat controller, nothing may call get on it until
      // its delegate is set.
      this.bindClientUserChatInteractorProvider = (Provider) new DelegateFactory();
      this.getRdaServiceProvider = new GetRdaServiceProvider(rdaCoreComponentParam);
      this.rdaPreferenceRepositoryProvider = new RdaPreferenceRepositoryProvider(baseLogicComponentParam);
      // Cycle placeholder taken by the three Rda factories below before the real RDA repository
      // binding is available. A get before its delegate is set throws.
      this.bindRdaRepositoryProvider = (Provider) new DelegateFactory();
      this.getStatisticServiceProvider = new GetStatisticServiceProvider(appCoreComponentParam);
      // Assigned right after the statistic service provider it depends on, and before the
      // DoubleCheck wrapper that caches it.
      this.statisticRepositoryProvider = (Provider) StatisticRepository_Factory.create(getStatisticServiceProvider);
      // One cached statistic repository, shared by the three Rda factories below.
      this.bindStatisticRepositoryProvider = DoubleCheck.provider((Provider) statisticRepositoryProvider);
      // Kept as the concrete factory type, not a Provider, because the wrapper on the next line
      // takes it directly and exposes it as a provider of P2PRda.Factory.
      this.p2PRdaProvider = P2PRda_Factory.create(getContextProvider, bindRdaRepositoryProvider, bindCurrentUserRepositoryProvider, getAgentRepositoryProvider, bindStatisticRepositoryProvider, bindP2PMessagesRepositoryProvider, getXmppServiceProvider, getLogServiceProvider);
      this.factoryProvider12 = P2PRda_Factory_Impl.createFactoryProvider(p2PRdaProvider);
      // Same pattern as the P2P case. It also needs the support line and client user repositories,
      // so those fields must be set before this line.
      this.clientUserRdaProvider = ClientUserRda_Factory.create(getContextProvider, bindRdaRepositoryProvider, bindCurrentUserRepositoryProvider, getAgentRepositoryProvider, bindStatisticRepositoryProvider, bindSupportLineRepositoryProvider, bindClientUserRepositoryProvider, getXmppServiceProvider, getLogServiceProvider);
      this.factoryProvider13 = ClientUserRda_Factory_Impl.createFactoryProvider(clientUserRdaProvider);
      // Same pattern again, without the client user repository. All three Rda factories share the
      // RDA repository placeholder and the statistic repository instance.
      this.receivedSupportLineRdaProvider = ReceivedSupportLineRda_Factory.create(getContextProvider, bindRdaRepositoryProvider, bindCurrentUserRepositoryProvider, getAgentRepositoryProvider, bindStatisticRepositoryProvider, bindSupportLineRepositoryProvider, getXmppServiceProvider, getLogServiceProvider);
      this.factoryProvider14 = ReceivedSupportLineRda_Factory_Impl.createFactoryProvider(receivedSupportLineRdaProvider);
    }

  }
}
