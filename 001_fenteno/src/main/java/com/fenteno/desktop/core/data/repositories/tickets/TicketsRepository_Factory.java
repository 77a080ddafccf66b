/*
 * Builds TicketsRepository objects from 23 dependency providers: the database, XMPP and API
 * services, five repositories, twelve entity factories, logging, date-time locale helpers and
 * UnknownAgentEntity.Factory. The static create method captures the providers in an immutable
 * factory object. Each call to get then asks every provider for a value and passes the results to
 * newInstance, which calls the TicketsRepository constructor. No state is shared between get calls
 * other than the stored providers, so the factory itself never caches a repository.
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
 * The scope and qualifier annotations carry no values, so the factory is unscoped and no
 * constructor argument is qualified. Any single shared instance must come from whatever wraps this
 * factory.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TicketsRepository_Factory implements Factory<TicketsRepository> {
  /**
   * Each field holds a provider rather than a resolved value, so the dependency is looked up on
   * every get call. Nothing is looked up when the factory is created.
   */
  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<IXmppService> xmppServiceProvider;

  private final Provider<ConnectApiService> connectApiServiceProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<ICounterpartRepository> counterpartRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<ILocalPreferenceRepository> preferenceRepositoryProvider;

  /**
   * The twelve entity-factory providers from here through ticketMessageEntityFactoryProvider
   * supply the objects the repository uses to build its ticket, channel, kind, status, type,
   * filter, file, agent, counterpart, history and message entities.
   */
  private final Provider<TicketChannelEntityFactory> ticketChannelEntityFactoryProvider;

  private final Provider<TicketKindEntityFactory> ticketKindEntityFactoryProvider;

  private final Provider<TicketStatusEntityFactory> ticketStatusEntityFactoryProvider;

  private final Provider<TicketTypeEntityFactory> ticketTypeEntityFactoryProvider;

  private final Provider<TicketEntityFactory> ticketEntityFactoryProvider;

  private final Provider<TicketFilterEntityFactory> ticketFilterEntityFactoryProvider;

  private final Provider<TicketFileEntityFactory> ticketFileEntityFactoryProvider;

  private final Provider<AgentShortEntityFactory> agentShortEntityFactoryProvider;

  private final Provider<TicketFullEntityFactory> ticketFullEntityFactoryProvider;

  private final Provider<CounterpartShortEntityFactory> counterpartShortEntityFactoryProvider;

  private final Provider<TicketHistoryItemEntityFactory> ticketHistoryItemEntityFactoryProvider;

  private final Provider<TicketMessageEntityFactory> ticketMessageEntityFactoryProvider;

  /**
   * Logging and date-time locale helpers are the last shared services passed to the repository
   * before the unknown-agent factory.
   */
  private final Provider<ILogService> logServiceProvider;

  private final Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider;

  /**
   * UnknownAgentEntity.Factory is a nested type of the agents entity package, not one of the
   * data-layer factories imported above. It is still passed the same way, as the final constructor
   * argument.
   */
  private final Provider<UnknownAgentEntity.Factory> unknownAgentEntityFactoryProvider;

  /**
   * The constructor is private, so instances come only from create. All 23 parameters are distinct
   * types, so a swapped argument in this list, in create or in newInstance fails to compile
   * instead of passing the wrong dependency.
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
      Provider<ILogService> logServiceProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<UnknownAgentEntity.Factory> unknownAgentEntityFactoryProvider) {
    // The providers are stored without null checks. A null provider passed to create is not
    // reported here; it shows up as a NullPointerException the first time get calls it.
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
    this.logServiceProvider = logServiceProvider;
    this.dateTimeLocaleUtilsProvider = dateTimeLocaleUtilsProvider;
    this.unknownAgentEntityFactoryProvider = unknownAgentEntityFactoryProvider;
  }

  /**
   * Fulfils the Factory contract by returning a fully built repository. Because get always goes
   * through newInstance and therefore new, two calls return two distinct TicketsRepository
   * objects, each with freshly requested dependencies.
   */
  @Override
  public TicketsRepository get() {
    // Java evaluates the arguments left to right, so the providers are queried in declaration
    // order, from dbServiceProvider to unknownAgentEntityFactoryProvider. If one provider throws,
    // the providers after it are never called and no repository is constructed. For example, a
    // failure in preferenceRepositoryProvider, the eighth argument, leaves the fifteen
    // entity-factory, logging, date-time and unknown-agent providers untouched.
    return newInstance(dbServiceProvider.get(), xmppServiceProvider.get(), connectApiServiceProvider.get(), agentRepositoryProvider.get(), counterpartRepositoryProvider.get(), currentUserRepositoryProvider.get(), supportLineRepositoryProvider.get(), preferenceRepositoryProvider.get(), ticketChannelEntityFactoryProvider.get(), ticketKindEntityFactoryProvider.get(), ticketStatusEntityFactoryProvider.get(), ticketTypeEntityFactoryProvider.get(), ticketEntityFactoryProvider.get(), ticketFilterEntityFactoryProvider.get(), ticketFileEntityFactoryProvider.get(), agentShortEntityFactoryProvider.get(), ticketFullEntityFactoryProvider.get(), counterpartShortEntityFactoryProvider.get(), ticketHistoryItemEntityFactoryProvider.get(), ticketMessageEntityFactoryProvider.get(), logServiceProvider.get(), dateTimeLocaleUtilsProvider.get(), unknownAgentEntityFactoryProvider.get());
  }

  /**
   * Static entry point for wiring code. It takes the same 23 providers in the same order as the
   * private constructor and only wraps them, with no validation and no lookups.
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
      Provider<ILogService> logServiceProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<UnknownAgentEntity.Factory> unknownAgentEntityFactoryProvider) {
    // Returns a new factory on each call. Two create calls with the same providers give two
    // independent factories that share those providers.
    return new TicketsRepository_Factory(dbServiceProvider, xmppServiceProvider, connectApiServiceProvider, agentRepositoryProvider, counterpartRepositoryProvider, currentUserRepositoryProvider, supportLineRepositoryProvider, preferenceRepositoryProvider, ticketChannelEntityFactoryProvider, ticketKindEntityFactoryProvider, ticketStatusEntityFactoryProvider, ticketTypeEntityFactoryProvider, ticketEntityFactoryProvider, ticketFilterEntityFactoryProvider, ticketFileEntityFactoryProvider, agentShortEntityFactoryProvider, ticketFullEntityFactoryProvider, counterpartShortEntityFactoryProvider, ticketHistoryItemEntityFactoryProvider, ticketMessageEntityFactoryProvider, logServiceProvider, dateTimeLocaleUtilsProvider, unknownAgentEntityFactoryProvider);
  }

  /**
   * Builds a repository directly from already-resolved dependencies, bypassing the providers. get
   * uses it after resolving each provider, and callers that already hold the 23 objects can call
   * it themselves with the same ordering rules.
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
      TicketMessageEntityFactory ticketMessageEntityFactory, ILogService logService,
      IDateTimeLocaleUtils dateTimeLocaleUtils,
      UnknownAgentEntity.Factory unknownAgentEntityFactory) {
    // Arguments are forwarded one for one, in the order the parameters are declared. Any change to
    // the TicketsRepository constructor signature has to be mirrored in this call, in newInstance,
    // create, the constructor, the fields and get.
    return new TicketsRepository(dbService, xmppService, connectApiService, agentRepository, counterpartRepository, currentUserRepository, supportLineRepository, preferenceRepository, ticketChannelEntityFactory, ticketKindEntityFactory, ticketStatusEntityFactory, ticketTypeEntityFactory, ticketEntityFactory, ticketFilterEntityFactory, ticketFileEntityFactory, agentShortEntityFactory, ticketFullEntityFactory, counterpartShortEntityFactory, ticketHistoryItemEntityFactory, ticketMessageEntityFactory, logService, dateTimeLocaleUtils, unknownAgentEntityFactory);
  }
}
