/*
 * Builds ClientUserRepository instances for Dagger's object graph from twelve providers. get
 * resolves ten of them at once and hands the other two, for ClientUserEntityFactory and
 * ProvidedSupportLineEntityFactory, to the repository unresolved, so the repository decides when
 * and how often to obtain those factories. newInstance then calls the constructor directly.
 * Nothing is cached, so each get call yields a new repository.
 */
package com.fenteno.desktop.core.data.repositories.client;

import com.fenteno.desktop.core.data.factory.ClientUserEntityFactory;
import com.fenteno.desktop.core.data.factory.LinkedMessageInfoFactory;
import com.fenteno.desktop.core.data.factory.ProvidedSupportLineEntityFactory;
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.mentions.IMentionsRepository;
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
 * Both metadata annotations carry no values, so this factory records no scope and no qualifiers
 * for the repository binding.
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

  /**
   * This repository takes an IDateTimeUtils, which is resolved in get like the other single-value
   * dependencies.
   */
  private final Provider<IDateTimeUtils> dateTimeUtilsProvider;

  /**
   * Unlike its neighbours, this provider and the next are not resolved in get. The provider object
   * itself is stored in the repository, so later get calls on it there may give a fresh or a
   * shared factory, depending on its binding.
   */
  private final Provider<ClientUserEntityFactory> providerClientUserEntityFactoryProvider;

  private final Provider<ProvidedSupportLineEntityFactory> providerProvidedSupportLineEntityFactoryProvider;

  private final Provider<LinkedMessageInfoFactory> linkedMessageInfoFactoryProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<IMentionsRepository> mentionsRepositoryProvider;

  /**
   * Private so instances come only through create; it stores references only, so building the
   * factory triggers no dependency creation.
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
      Provider<ILogService> logServiceProvider,
      Provider<IMentionsRepository> mentionsRepositoryProvider) {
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
    this.mentionsRepositoryProvider = mentionsRepositoryProvider;
  }

  @Override
  public ClientUserRepository get() {
    // The seventh and eighth arguments are passed as provider objects without get. This is
    // accepted because dagger.internal.Provider can be used where newInstance expects
    // javax.inject.Provider. Calling get on them here would not match those parameter types. The
    // rest are resolved left to right, and any exception aborts before the repository exists.
    return newInstance(dbServiceProvider.get(), agentRepositoryProvider.get(), currentUserRepositoryProvider.get(), xmppServiceProvider.get(), connectApiServiceProvider.get(), counterpartRepositoryProvider.get(), dateTimeUtilsProvider.get(), providerClientUserEntityFactoryProvider, providerProvidedSupportLineEntityFactoryProvider, linkedMessageInfoFactoryProvider.get(), logServiceProvider.get(), mentionsRepositoryProvider.get());
  }

  /**
   * Only wraps the given providers without checking them, so a null provider surfaces at get time.
   * For the two factory providers, that happens only when the repository itself calls them.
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
      Provider<ILogService> logServiceProvider,
      Provider<IMentionsRepository> mentionsRepositoryProvider) {
    return new ClientUserRepository_Factory(dbServiceProvider, agentRepositoryProvider, currentUserRepositoryProvider, xmppServiceProvider, connectApiServiceProvider, counterpartRepositoryProvider, dateTimeUtilsProvider, providerClientUserEntityFactoryProvider, providerProvidedSupportLineEntityFactoryProvider, linkedMessageInfoFactoryProvider, logServiceProvider, mentionsRepositoryProvider);
  }

  /**
   * Two parameters are javax.inject.Provider, so callers outside the graph must supply wrappers,
   * not factory objects. For example, the lambda () -> entityFactory works because that interface
   * has the single method get.
   */
  public static ClientUserRepository newInstance(DatabaseService dbService,
      IAgentRepository agentRepository, ICurrentUserRepository currentUserRepository,
      IXmppService xmppService, ConnectApiService connectApiService,
      ICounterpartRepository counterpartRepository, IDateTimeUtils dateTimeUtils,
      javax.inject.Provider<ClientUserEntityFactory> providerClientUserEntityFactory,
      javax.inject.Provider<ProvidedSupportLineEntityFactory> providerProvidedSupportLineEntityFactory,
      LinkedMessageInfoFactory linkedMessageInfoFactory, ILogService logService,
      IMentionsRepository mentionsRepository) {
    // Argument order mirrors the parameter list exactly. Swapping the two provider arguments would
    // not compile, since their type parameters differ.
    return new ClientUserRepository(dbService, agentRepository, currentUserRepository, xmppService, connectApiService, counterpartRepository, dateTimeUtils, providerClientUserEntityFactory, providerProvidedSupportLineEntityFactory, linkedMessageInfoFactory, logService, mentionsRepository);
  }
}
