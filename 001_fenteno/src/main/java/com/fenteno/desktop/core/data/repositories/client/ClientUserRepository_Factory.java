/*
 * Assembles ClientUserRepository for Dagger from eleven dependencies: database, agent, current
 * user, XMPP, Connect API, counterpart, date-time utilities, two entity-factory providers, the
 * linked-message factory and logging. create stores the eleven providers. Each get() call resolves
 * nine of them at once. It forwards the other two, for ClientUserEntityFactory and
 * ProvidedSupportLineEntityFactory, still as providers, so the repository controls when those
 * factories are obtained. newInstance makes the final constructor call and mirrors its parameter
 * order exactly.
 */
package com.fenteno.desktop.core.data.repositories.client;

import com.fenteno.desktop.core.data.factory.ClientUserEntityFactory;
import com.fenteno.desktop.core.data.factory.LinkedMessageInfoFactory;
import com.fenteno.desktop.core.data.factory.ProvidedSupportLineEntityFactory;
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.services.api.ConnectApiService;
import com.fenteno.desktop.core.data.services.database.DatabaseService;
import com.fenteno.desktop.core.data.services.xmpp.IXmppService;
import com.fenteno.desktop.date.interfaces.IDateTimeUtils;
import com.fenteno.desktop.logger.ILogService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * No scope or qualifier is recorded for this binding, so nothing here keeps a single repository
 * across get() calls.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ClientUserRepository_Factory implements Factory<ClientUserRepository> {
  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IXmppService> xmppServiceProvider;

  private final Provider<ConnectApiService> connectApiServiceProvider;

  private final Provider<ICounterpartRepository> counterpartRepositoryProvider;

  private final Provider<IDateTimeUtils> dateTimeUtilsProvider;

  /**
   * Handed to the repository unresolved, so any call to its get() happens inside the repository
   * rather than in this factory.
   */
  private final Provider<ClientUserEntityFactory> providerClientUserEntityFactoryProvider;

  /**
   * Forwarded unresolved, handled the same way as the client-user entity factory provider.
   */
  private final Provider<ProvidedSupportLineEntityFactory> providerProvidedSupportLineEntityFactoryProvider;

  private final Provider<LinkedMessageInfoFactory> linkedMessageInfoFactoryProvider;

  private final Provider<ILogService> logServiceProvider;

  /**
   * Private, so instances only come from create. The eleven providers are stored as given, with no
   * null checks.
   */
  private ClientUserRepository_Factory(Provider<DatabaseService> dbServiceProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IXmppService> xmppServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider,
      Provider<ClientUserEntityFactory> providerClientUserEntityFactoryProvider,
      Provider<ProvidedSupportLineEntityFactory> providerProvidedSupportLineEntityFactoryProvider,
      Provider<LinkedMessageInfoFactory> linkedMessageInfoFactoryProvider,
      Provider<ILogService> logServiceProvider) {
    this.dbServiceProvider = dbServiceProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.xmppServiceProvider = xmppServiceProvider;
    this.connectApiServiceProvider = connectApiServiceProvider;
    this.counterpartRepositoryProvider = counterpartRepositoryProvider;
    this.dateTimeUtilsProvider = dateTimeUtilsProvider;
    this.providerClientUserEntityFactoryProvider = providerClientUserEntityFactoryProvider;
    this.providerProvidedSupportLineEntityFactoryProvider = providerProvidedSupportLineEntityFactoryProvider;
    this.linkedMessageInfoFactoryProvider = linkedMessageInfoFactoryProvider;
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public ClientUserRepository get() {
    // Positions matter here. The two entity-factory arguments are the provider objects themselves.
    // They are accepted where javax.inject.Provider is declared because dagger.internal.Provider
    // is a subtype of it, and a resolved factory in those slots would not type-check. The other
    // nine arguments are resolved on the spot, so each call yields a new repository built from
    // freshly obtained dependencies.
    return newInstance(dbServiceProvider.get(), agentRepositoryProvider.get(), currentUserRepositoryProvider.get(), xmppServiceProvider.get(), connectApiServiceProvider.get(), counterpartRepositoryProvider.get(), dateTimeUtilsProvider.get(), providerClientUserEntityFactoryProvider, providerProvidedSupportLineEntityFactoryProvider, linkedMessageInfoFactoryProvider.get(), logServiceProvider.get());
  }

  /**
   * Entry point for component code. The argument order matches both the constructor's order and
   * the order in which get() forwards values.
   */
  public static ClientUserRepository_Factory create(Provider<DatabaseService> dbServiceProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IXmppService> xmppServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider,
      Provider<ClientUserEntityFactory> providerClientUserEntityFactoryProvider,
      Provider<ProvidedSupportLineEntityFactory> providerProvidedSupportLineEntityFactoryProvider,
      Provider<LinkedMessageInfoFactory> linkedMessageInfoFactoryProvider,
      Provider<ILogService> logServiceProvider) {
    return new ClientUserRepository_Factory(dbServiceProvider, agentRepositoryProvider, currentUserRepositoryProvider, xmppServiceProvider, connectApiServiceProvider, counterpartRepositoryProvider, dateTimeUtilsProvider, providerClientUserEntityFactoryProvider, providerProvidedSupportLineEntityFactoryProvider, linkedMessageInfoFactoryProvider, logServiceProvider);
  }

  /**
   * Declares the two entity factories as javax.inject.Provider rather than resolved objects, so a
   * caller outside Dagger can pass any Provider implementation. The other nine arguments are plain
   * instances.
   */
  public static ClientUserRepository newInstance(DatabaseService dbService,
      IAgentRepository agentRepository, ICurrentUserRepository currentUserRepository,
      IXmppService xmppService, ConnectApiService connectApiService,
      ICounterpartRepository counterpartRepository, IDateTimeUtils dateTimeUtils,
      javax.inject.Provider<ClientUserEntityFactory> providerClientUserEntityFactory,
      javax.inject.Provider<ProvidedSupportLineEntityFactory> providerProvidedSupportLineEntityFactory,
      LinkedMessageInfoFactory linkedMessageInfoFactory, ILogService logService) {
    return new ClientUserRepository(dbService, agentRepository, currentUserRepository, xmppService, connectApiService, counterpartRepository, dateTimeUtils, providerClientUserEntityFactory, providerProvidedSupportLineEntityFactory, linkedMessageInfoFactory, logService);
  }
}
