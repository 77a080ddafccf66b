/*
 * Builds TicketsRepository instances for Dagger's object graph. It holds twenty-four Provider
 * handles, one per repository constructor argument: data services (database, XMPP, an API
 * service), four other repositories, thirteen entity factories for tickets and related records,
 * logging, date-locale utilities and an unknown-agent factory. Control runs from create() to the
 * private constructor, which only stores the providers. Each later get() asks every provider for a
 * value in a fixed order and hands the results to newInstance(), which calls the TicketsRepository
 * constructor. No dependency is resolved until get() runs, so creating the factory touches none of
 * the services.
 */
package com.fenteno.desktop.core.data.repositories.tickets;

import com.fenteno.desktop.app.entities.agents.UnknownAgentEntity;
import com.fenteno.desktop.core.data.factory.AgentShortEntityFactory;
import com.fenteno.desktop.core.data.factory.CounterpartShortEntityFactory;
import com.fenteno.desktop.core.data.factory.TicketChannelEntityFactory;
import com.fenteno.desktop.core.data.factory.TicketEntityFactory;
import com.fenteno.desktop.core.data.factory.TicketFileEntityFactory;
import com.fenteno.desktop.core.data.factory.TicketFilterEntityFactory;
import com.fenteno.desktop.core.data.factory.TicketFullEntityFactory;
import com.fenteno.desktop.core.data.factory.TicketHistoryItemEntityFactory;
import com.fenteno.desktop.core.data.factory.TicketKindEntityFactory;
import com.fenteno.desktop.core.data.factory.TicketMessageEntityFactory;
import com.fenteno.desktop.core.data.factory.TicketStatusEntityFactory;
import com.fenteno.desktop.core.data.factory.TicketTemplateEntityFactory;
import com.fenteno.desktop.core.data.factory.TicketTypeEntityFactory;
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.preferences.ILocalPreferenceRepository;
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.desktop.core.data.services.api.ConnectApiService;
import com.fenteno.desktop.core.data.services.database.DatabaseService;
import com.fenteno.desktop.core.data.services.xmpp.IXmppService;
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils;
import com.fenteno.desktop.logger.ILogService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The class keeps no cached TicketsRepository: every get() call constructs a new one. Whether
 * callers share one repository depends on how the graph wraps this factory, not on anything here.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TicketsRepository_Factory implements Factory<TicketsRepository> {
  /**
   * Providers are kept unresolved. The database service and every other dependency are fetched
   * again on each get(), so a repository gets fresh objects only if the matching provider returns
   * fresh ones.
   */
  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<IXmppService> xmppServiceProvider;

  /**
   * Like every field here it is final and assigned once in the constructor, so one factory
   * instance always resolves through the same set of providers.
   */
  private final Provider<ConnectApiService> connectApiServiceProvider;

  /**
   * The agent, counterpart, current-user, support-line and preference repositories are separate
   * dependencies, each passed to TicketsRepository as its own argument.
   */
  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<ICounterpartRepository> counterpartRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<ILocalPreferenceRepository> preferenceRepositoryProvider;

  /**
   * First of thirteen entity-factory providers. Each factory reaches TicketsRepository as a
   * separate constructor argument rather than through any shared lookup, so adding one means
   * touching the field list, both parameter lists and both argument lists.
   */
  private final Provider<TicketChannelEntityFactory> ticketChannelEntityFactoryProvider;

  private final Provider<TicketKindEntityFactory> ticketKindEntityFactoryProvider;

  private final Provider<TicketStatusEntityFactory> ticketStatusEntityFactoryProvider;

  private final Provider<TicketTypeEntityFactory> ticketTypeEntityFactoryProvider;

  private final Provider<TicketEntityFactory> ticketEntityFactoryProvider;

  private final Provider<TicketFilterEntityFactory> ticketFilterEntityFactoryProvider;

  private final Provider<TicketFileEntityFactory> ticketFileEntityFactoryProvider;

  private final Provider<AgentShortEntityFactory> agentShortEntityFactoryProvider;

  /**
   * The short, full and history/message factories are distinct types, so the repository receives a
   * different factory for each shape of ticket record it builds.
   */
  private final Provider<TicketFullEntityFactory> ticketFullEntityFactoryProvider;

  private final Provider<CounterpartShortEntityFactory> counterpartShortEntityFactoryProvider;

  private final Provider<TicketHistoryItemEntityFactory> ticketHistoryItemEntityFactoryProvider;

  private final Provider<TicketMessageEntityFactory> ticketMessageEntityFactoryProvider;

  private final Provider<TicketTemplateEntityFactory> ticketTemplateEntityFactoryProvider;

  /**
   * Logging and date-locale utilities are injected like the data dependencies, so a test graph can
   * replace them through their providers.
   */
  private final Provider<ILogService> logServiceProvider;

  private final Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider;

  /**
   * The nested Factory type of UnknownAgentEntity, declared last to mirror its place as the final
   * argument of the repository constructor.
   */
  private final Provider<UnknownAgentEntity.Factory> unknownAgentEntityFactoryProvider;

  /**
   * Private, so instances come only through create(). No null checks are made here: a null
   * provider is accepted silently and fails later, as a NullPointerException when get()
   * dereferences it.
   */
  private TicketsRepository_Factory(Provider<DatabaseService> dbServiceProvider,
      Provider<IXmppService> xmppServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<ILocalPreferenceRepository> preferenceRepositoryProvider,
      Provider<TicketChannelEntityFactory> ticketChannelEntityFactoryProvider,
      Provider<TicketKindEntityFactory> ticketKindEntityFactoryProvider,
      Provider<TicketStatusEntityFactory> ticketStatusEntityFactoryProvider,
      Provider<TicketTypeEntityFactory> ticketTypeEntityFactoryProvider,
      Provider<TicketEntityFactory> ticketEntityFactoryProvider,
      Provider<TicketFilterEntityFactory> ticketFilterEntityFactoryProvider,
      Provider<TicketFileEntityFactory> ticketFileEntityFactoryProvider,
      Provider<AgentShortEntityFactory> agentShortEntityFactoryProvider,
      Provider<TicketFullEntityFactory> ticketFullEntityFactoryProvider,
      Provider<CounterpartShortEntityFactory> counterpartShortEntityFactoryProvider,
      Provider<TicketHistoryItemEntityFactory> ticketHistoryItemEntityFactoryProvider,
      Provider<TicketMessageEntityFactory> ticketMessageEntityFactoryProvider,
      Provider<TicketTemplateEntityFactory> ticketTemplateEntityFactoryProvider,
      Provider<ILogService> logServiceProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<UnknownAgentEntity.Factory> unknownAgentEntityFactoryProvider) {
    // Assignment order follows the parameter order. It has no effect on behaviour, but it keeps
    // the fields, the parameters and the get() call lined up for anyone adding a dependency.
    this.dbServiceProvider = dbServiceProvider;
    this.xmppServiceProvider = xmppServiceProvider;
    this.connectApiServiceProvider = connectApiServiceProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.counterpartRepositoryProvider = counterpartRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.preferenceRepositoryProvider = preferenceRepositoryProvider;
    this.ticketChannelEntityFactoryProvider = ticketChannelEntityFactoryProvider;
    this.ticketKindEntityFactoryProvider = ticketKindEntityFactoryProvider;
    this.ticketStatusEntityFactoryProvider = ticketStatusEntityFactoryProvider;
    this.ticketTypeEntityFactoryProvider = ticketTypeEntityFactoryProvider;
    this.ticketEntityFactoryProvider = ticketEntityFactoryProvider;
    this.ticketFilterEntityFactoryProvider = ticketFilterEntityFactoryProvider;
    this.ticketFileEntityFactoryProvider = ticketFileEntityFactoryProvider;
    this.agentShortEntityFactoryProvider = agentShortEntityFactoryProvider;
    this.ticketFullEntityFactoryProvider = ticketFullEntityFactoryProvider;
    this.counterpartShortEntityFactoryProvider = counterpartShortEntityFactoryProvider;
    this.ticketHistoryItemEntityFactoryProvider = ticketHistoryItemEntityFactoryProvider;
    this.ticketMessageEntityFactoryProvider = ticketMessageEntityFactoryProvider;
    this.ticketTemplateEntityFactoryProvider = ticketTemplateEntityFactoryProvider;
    this.logServiceProvider = logServiceProvider;
    this.dateTimeLocaleUtilsProvider = dateTimeLocaleUtilsProvider;
    this.unknownAgentEntityFactoryProvider = unknownAgentEntityFactoryProvider;
  }

  /**
   * Resolves all twenty-four dependencies at call time, not when the factory is created.
   */
  @Override
  public TicketsRepository get() {
    // Java evaluates arguments left to right, so the providers are called in declaration order:
    // database first, unknown-agent factory last. If one provider throws, the later ones are never
    // called and no repository is built. For example, if the third provider (the API service)
    // fails, only the database and XMPP providers have run.
    return newInstance(dbServiceProvider.get(), xmppServiceProvider.get(), connectApiServiceProvider.get(), agentRepositoryProvider.get(), counterpartRepositoryProvider.get(), currentUserRepositoryProvider.get(), supportLineRepositoryProvider.get(), preferenceRepositoryProvider.get(), ticketChannelEntityFactoryProvider.get(), ticketKindEntityFactoryProvider.get(), ticketStatusEntityFactoryProvider.get(), ticketTypeEntityFactoryProvider.get(), ticketEntityFactoryProvider.get(), ticketFilterEntityFactoryProvider.get(), ticketFileEntityFactoryProvider.get(), agentShortEntityFactoryProvider.get(), ticketFullEntityFactoryProvider.get(), counterpartShortEntityFactoryProvider.get(), ticketHistoryItemEntityFactoryProvider.get(), ticketMessageEntityFactoryProvider.get(), ticketTemplateEntityFactoryProvider.get(), logServiceProvider.get(), dateTimeLocaleUtilsProvider.get(), unknownAgentEntityFactoryProvider.get());
  }

  /**
   * The static entry point used when wiring the graph. It wraps the twenty-four providers without
   * calling any of them, so it is cheap and free of side effects.
   */
  public static TicketsRepository_Factory create(Provider<DatabaseService> dbServiceProvider,
      Provider<IXmppService> xmppServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<ILocalPreferenceRepository> preferenceRepositoryProvider,
      Provider<TicketChannelEntityFactory> ticketChannelEntityFactoryProvider,
      Provider<TicketKindEntityFactory> ticketKindEntityFactoryProvider,
      Provider<TicketStatusEntityFactory> ticketStatusEntityFactoryProvider,
      Provider<TicketTypeEntityFactory> ticketTypeEntityFactoryProvider,
      Provider<TicketEntityFactory> ticketEntityFactoryProvider,
      Provider<TicketFilterEntityFactory> ticketFilterEntityFactoryProvider,
      Provider<TicketFileEntityFactory> ticketFileEntityFactoryProvider,
      Provider<AgentShortEntityFactory> agentShortEntityFactoryProvider,
      Provider<TicketFullEntityFactory> ticketFullEntityFactoryProvider,
      Provider<CounterpartShortEntityFactory> counterpartShortEntityFactoryProvider,
      Provider<TicketHistoryItemEntityFactory> ticketHistoryItemEntityFactoryProvider,
      Provider<TicketMessageEntityFactory> ticketMessageEntityFactoryProvider,
      Provider<TicketTemplateEntityFactory> ticketTemplateEntityFactoryProvider,
      Provider<ILogService> logServiceProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<UnknownAgentEntity.Factory> unknownAgentEntityFactoryProvider) {
    // Forwards the providers unchanged, in the same order, to the private constructor.
    return new TicketsRepository_Factory(dbServiceProvider, xmppServiceProvider, connectApiServiceProvider, agentRepositoryProvider, counterpartRepositoryProvider, currentUserRepositoryProvider, supportLineRepositoryProvider, preferenceRepositoryProvider, ticketChannelEntityFactoryProvider, ticketKindEntityFactoryProvider, ticketStatusEntityFactoryProvider, ticketTypeEntityFactoryProvider, ticketEntityFactoryProvider, ticketFilterEntityFactoryProvider, ticketFileEntityFactoryProvider, agentShortEntityFactoryProvider, ticketFullEntityFactoryProvider, counterpartShortEntityFactoryProvider, ticketHistoryItemEntityFactoryProvider, ticketMessageEntityFactoryProvider, ticketTemplateEntityFactoryProvider, logServiceProvider, dateTimeLocaleUtilsProvider, unknownAgentEntityFactoryProvider);
  }

  /**
   * A builder that bypasses the providers, for callers that already hold concrete dependencies,
   * such as tests or other graph code. It takes the same twenty-four values that get() resolves,
   * in the same order.
   */
  public static TicketsRepository newInstance(DatabaseService dbService, IXmppService xmppService,
      ConnectApiService connectApiService, IAgentRepository agentRepository,
      ICounterpartRepository counterpartRepository, ICurrentUserRepository currentUserRepository,
      ISupportLineRepository supportLineRepository, ILocalPreferenceRepository preferenceRepository,
      TicketChannelEntityFactory ticketChannelEntityFactory,
      TicketKindEntityFactory ticketKindEntityFactory,
      TicketStatusEntityFactory ticketStatusEntityFactory,
      TicketTypeEntityFactory ticketTypeEntityFactory, TicketEntityFactory ticketEntityFactory,
      TicketFilterEntityFactory ticketFilterEntityFactory,
      TicketFileEntityFactory ticketFileEntityFactory, AgentShortEntityFactory agentShortEntityFactory,
      TicketFullEntityFactory ticketFullEntityFactory,
      CounterpartShortEntityFactory counterpartShortEntityFactory,
      TicketHistoryItemEntityFactory ticketHistoryItemEntityFactory,
      TicketMessageEntityFactory ticketMessageEntityFactory,
      TicketTemplateEntityFactory ticketTemplateEntityFactory, ILogService logService,
      IDateTimeLocaleUtils dateTimeLocaleUtils, UnknownAgentEntity.Factory unknownAgentEntityFactory) {
    // Every call creates a new TicketsRepository. The arguments pass straight through with no
    // checking, so a null dependency reaches the repository constructor as is.
    return new TicketsRepository(dbService, xmppService, connectApiService, agentRepository, counterpartRepository, currentUserRepository, supportLineRepository, preferenceRepository, ticketChannelEntityFactory, ticketKindEntityFactory, ticketStatusEntityFactory, ticketTypeEntityFactory, ticketEntityFactory, ticketFilterEntityFactory, ticketFileEntityFactory, agentShortEntityFactory, ticketFullEntityFactory, counterpartShortEntityFactory, ticketHistoryItemEntityFactory, ticketMessageEntityFactory, ticketTemplateEntityFactory, logService, dateTimeLocaleUtils, unknownAgentEntityFactory);
  }
}
