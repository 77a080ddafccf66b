/*
 * Builds BusinessContactRepository instances for Dagger's object graph from ten dependency
 * providers: database, agent, counterpart, current-user, API and XMPP services, two entity
 * factories, a linked-message factory and logging. The static create method stores the providers
 * once. Each later get call pulls one value from every provider and hands them to newInstance,
 * which calls the repository constructor. Callers that already hold the dependencies can call
 * newInstance directly and skip the providers. The factory keeps no state beyond its final
 * provider fields, so get can run any number of times, each call constructing a fresh repository.
 */
package com.fenteno.desktop.core.data.repositories.businesscontact;

import com.fenteno.desktop.core.data.factory.BusinessContactEntityFactory;
import com.fenteno.desktop.core.data.factory.CloudBusinessContactEntityFactory;
import com.fenteno.desktop.core.data.factory.LinkedMessageInfoFactory;
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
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
 * The metadata annotations record no scope name and no qualifier, and nothing in this class caches
 * a built repository between calls.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BusinessContactRepository_Factory implements Factory<BusinessContactRepository> {
  // Providers are kept instead of resolved values, so each dependency is looked up only when get
  // runs, not when the factory is built.
  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<ICounterpartRepository> counterpartRepositoryProvider;

  private final Provider<ConnectApiService> connectApiServiceProvider;

  private final Provider<IXmppService> xmppServiceProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<BusinessContactEntityFactory> factoryProvider;

  private final Provider<CloudBusinessContactEntityFactory> cloudBusinessContactEntityFactoryProvider;

  private final Provider<LinkedMessageInfoFactory> linkedMessageInfoFactoryProvider;

  private final Provider<ILogService> logServiceProvider;

  // Private, so create is the only way to obtain a factory; arguments are stored as given with no
  // null check, so a null provider fails with a NullPointerException only later, inside get.
  private BusinessContactRepository_Factory(Provider<DatabaseService> dbServiceProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<IXmppService> xmppServiceProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<BusinessContactEntityFactory> factoryProvider,
      Provider<CloudBusinessContactEntityFactory> cloudBusinessContactEntityFactoryProvider,
      Provider<LinkedMessageInfoFactory> linkedMessageInfoFactoryProvider,
      Provider<ILogService> logServiceProvider) {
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
  }

  @Override
  public BusinessContactRepository get() {
    // Java evaluates arguments left to right, so the providers are asked in constructor-parameter
    // order, database first and log service last; if one throws, the later ones are never asked
    // and no repository is built.
    return newInstance(dbServiceProvider.get(), agentRepositoryProvider.get(), counterpartRepositoryProvider.get(), connectApiServiceProvider.get(), xmppServiceProvider.get(), currentUserRepositoryProvider.get(), factoryProvider.get(), cloudBusinessContactEntityFactoryProvider.get(), linkedMessageInfoFactoryProvider.get(), logServiceProvider.get());
  }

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
      Provider<ILogService> logServiceProvider) {
    // Wraps the ten providers without resolving any of them, so no dependency is produced until
    // get is called.
    return new BusinessContactRepository_Factory(dbServiceProvider, agentRepositoryProvider, counterpartRepositoryProvider, connectApiServiceProvider, xmppServiceProvider, currentUserRepositoryProvider, factoryProvider, cloudBusinessContactEntityFactoryProvider, linkedMessageInfoFactoryProvider, logServiceProvider);
  }

  public static BusinessContactRepository newInstance(DatabaseService dbService,
      IAgentRepository agentRepository, ICounterpartRepository counterpartRepository,
      ConnectApiService connectApiService, IXmppService xmppService,
      ICurrentUserRepository currentUserRepository, BusinessContactEntityFactory factory,
      CloudBusinessContactEntityFactory cloudBusinessContactEntityFactory,
      LinkedMessageInfoFactory linkedMessageInfoFactory, ILogService logService) {
    // Passes every argument straight to the repository constructor in the same order; adding a
    // dependency means changing this signature, get and create together.
    return new BusinessContactRepository(dbService, agentRepository, counterpartRepository, connectApiService, xmppService, currentUserRepository, factory, cloudBusinessContactEntityFactory, linkedMessageInfoFactory, logService);
  }
}
