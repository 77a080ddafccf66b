/*
 * Builds BusinessContactRepository instances for Dagger's object graph. The eleven providers given
 * to create are kept as fields. Each get call asks every one of them for a current value and
 * passes the results, in a fixed order, to newInstance, which calls the repository constructor
 * directly. Nothing is cached here, so every get call makes a new repository; whether the
 * dependencies themselves are shared depends on how their own providers are bound.
 */
package com.fenteno.desktop.core.data.repositories.businesscontact;

import com.fenteno.desktop.core.data.factory.BusinessContactEntityFactory;
import com.fenteno.desktop.core.data.factory.CloudBusinessContactEntityFactory;
import com.fenteno.desktop.core.data.factory.LinkedMessageInfoFactory;
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.mentions.IMentionsRepository;
import com.fenteno.desktop.core.data.services.api.ConnectApiService;
import com.fenteno.desktop.core.data.services.database.DatabaseService;
import com.fenteno.desktop.core.data.services.xmpp.IXmppService;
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
public final class BusinessContactRepository_Factory implements Factory<BusinessContactRepository> {
  /**
   * Fields hold providers rather than resolved objects, so no dependency is created when the
   * factory is built; values are fetched only when get runs.
   */
  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<ICounterpartRepository> counterpartRepositoryProvider;

  private final Provider<ConnectApiService> connectApiServiceProvider;

  private final Provider<IXmppService> xmppServiceProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  /**
   * Supplies the BusinessContactEntityFactory that becomes the repository constructor's seventh
   * argument, named factory there.
   */
  private final Provider<BusinessContactEntityFactory> factoryProvider;

  private final Provider<CloudBusinessContactEntityFactory> cloudBusinessContactEntityFactoryProvider;

  private final Provider<LinkedMessageInfoFactory> linkedMessageInfoFactoryProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<IMentionsRepository> mentionsRepositoryProvider;

  /**
   * Private so instances come only through create; it only stores references and never calls get
   * on any provider.
   */
  private BusinessContactRepository_Factory(Provider<DatabaseService> dbServiceProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<ConnectApiService> connectApiServiceProvider, Provider<IXmppService> xmppServiceProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<BusinessContactEntityFactory> factoryProvider,
      Provider<CloudBusinessContactEntityFactory> cloudBusinessContactEntityFactoryProvider,
      Provider<LinkedMessageInfoFactory> linkedMessageInfoFactoryProvider,
      Provider<ILogService> logServiceProvider,
      Provider<IMentionsRepository> mentionsRepositoryProvider) {
    this.dbServiceProvider = dbServiceProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.counterpartRepositoryProvider = counterpartRepositoryProvider;
    this.connectApiServiceProvider = connectApiServiceProvider;
    this.xmppServiceProvider = xmppServiceProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.factoryProvider = factoryProvider;
    this.cloudBusinessContactEntityFactoryProvider = cloudBusinessContactEntityFactoryProvider;
    this.linkedMessageInfoFactoryProvider = linkedMessageInfoFactoryProvider;
    this.logServiceProvider = logServiceProvider;
    this.mentionsRepositoryProvider = mentionsRepositoryProvider;
  }

  @Override
  public BusinessContactRepository get() {
    // Providers are resolved left to right in the order of the repository constructor's
    // parameters. If one throws, no repository is built and the exception reaches the caller. Two
    // get calls yield two separate repository objects.
    return newInstance(dbServiceProvider.get(), agentRepositoryProvider.get(), counterpartRepositoryProvider.get(), connectApiServiceProvider.get(), xmppServiceProvider.get(), currentUserRepositoryProvider.get(), factoryProvider.get(), cloudBusinessContactEntityFactoryProvider.get(), linkedMessageInfoFactoryProvider.get(), logServiceProvider.get(), mentionsRepositoryProvider.get());
  }

  /**
   * Only wraps the given providers and does no checking, so a null provider fails with a
   * NullPointerException at the first get call, not here.
   */
  public static BusinessContactRepository_Factory create(
      Provider<DatabaseService> dbServiceProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<IXmppService> xmppServiceProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<BusinessContactEntityFactory> factoryProvider,
      Provider<CloudBusinessContactEntityFactory> cloudBusinessContactEntityFactoryProvider,
      Provider<LinkedMessageInfoFactory> linkedMessageInfoFactoryProvider,
      Provider<ILogService> logServiceProvider,
      Provider<IMentionsRepository> mentionsRepositoryProvider) {
    return new BusinessContactRepository_Factory(dbServiceProvider, agentRepositoryProvider, counterpartRepositoryProvider, connectApiServiceProvider, xmppServiceProvider, currentUserRepositoryProvider, factoryProvider, cloudBusinessContactEntityFactoryProvider, linkedMessageInfoFactoryProvider, logServiceProvider, mentionsRepositoryProvider);
  }

  /**
   * Builds a repository from values that are already resolved, with no provider involved; get goes
   * through this method, so both paths run the same constructor call.
   */
  public static BusinessContactRepository newInstance(DatabaseService dbService,
      IAgentRepository agentRepository, ICounterpartRepository counterpartRepository,
      ConnectApiService connectApiService, IXmppService xmppService,
      ICurrentUserRepository currentUserRepository, BusinessContactEntityFactory factory,
      CloudBusinessContactEntityFactory cloudBusinessContactEntityFactory,
      LinkedMessageInfoFactory linkedMessageInfoFactory, ILogService logService,
      IMentionsRepository mentionsRepository) {
    return new BusinessContactRepository(dbService, agentRepository, counterpartRepository, connectApiService, xmppService, currentUserRepository, factory, cloudBusinessContactEntityFactory, linkedMessageInfoFactory, logService, mentionsRepository);
  }
}
