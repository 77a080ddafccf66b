/*
 * Builds CurrentUserRepository objects for Dagger from eleven injected providers. create() wraps
 * the providers in a factory and stores them without resolving them. Each get() call then asks
 * every provider for its instance and passes the results to newInstance, which calls the
 * repository constructor. The providers are kept as final fields and never replaced, so one
 * factory always wires the same sources. The factory keeps no repository between calls, so every
 * get() returns a newly constructed CurrentUserRepository.
 */
package com.fenteno.desktop.core.data.repositories.currentuser;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.factory.CurrentUserApplicationPreferenceEntityFactory;
import com.fenteno.desktop.core.data.factory.CurrentUserEntityFactory;
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.callaccept.ICallAcceptRepository;
import com.fenteno.desktop.core.data.repositories.endpoint.IEndpointRepository;
import com.fenteno.desktop.core.data.repositories.preferences.ILocalPreferenceRepository;
import com.fenteno.desktop.core.data.services.api.ConnectApiService;
import com.fenteno.desktop.core.data.services.database.DatabaseService;
import com.fenteno.desktop.core.data.services.xmpp.IXmppService;
import com.fenteno.desktop.logger.ILogService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CurrentUserRepository_Factory implements Factory<CurrentUserRepository> {
  /**
   * Every field holds a Provider rather than a resolved object, so no dependency is looked up
   * until get() runs, and a new lookup happens on each call.
   */
  private final Provider<ConnectApiService> connectApiServiceProvider;

  private final Provider<IXmppService> xmppServiceProvider;

  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<IApplicationContext> contextProvider;

  private final Provider<ILocalPreferenceRepository> preferenceRepositoryProvider;

  private final Provider<IEndpointRepository> endpointRepositoryProvider;

  private final Provider<ICallAcceptRepository> callAcceptRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<CurrentUserEntityFactory> currentUserEntityFactoryProvider;

  private final Provider<CurrentUserApplicationPreferenceEntityFactory> currentUserApplicationPreferenceEntityFactoryProvider;

  private final Provider<ILogService> logServiceProvider;

  /**
   * Private, so create() is the only way to obtain a factory. It stores the providers without
   * calling them or checking them for null, so a null provider only shows up as a
   * NullPointerException when get() dereferences it.
   */
  private CurrentUserRepository_Factory(Provider<ConnectApiService> connectApiServiceProvider,
      Provider<IXmppService> xmppServiceProvider, Provider<DatabaseService> dbServiceProvider,
      Provider<IApplicationContext> contextProvider,
      Provider<ILocalPreferenceRepository> preferenceRepositoryProvider,
      Provider<IEndpointRepository> endpointRepositoryProvider,
      Provider<ICallAcceptRepository> callAcceptRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<CurrentUserEntityFactory> currentUserEntityFactoryProvider,
      Provider<CurrentUserApplicationPreferenceEntityFactory> currentUserApplicationPreferenceEntityFactoryProvider,
      Provider<ILogService> logServiceProvider) {
    this.connectApiServiceProvider = connectApiServiceProvider;
    this.xmppServiceProvider = xmppServiceProvider;
    this.dbServiceProvider = dbServiceProvider;
    this.contextProvider = contextProvider;
    this.preferenceRepositoryProvider = preferenceRepositoryProvider;
    this.endpointRepositoryProvider = endpointRepositoryProvider;
    this.callAcceptRepositoryProvider = callAcceptRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.currentUserEntityFactoryProvider = currentUserEntityFactoryProvider;
    this.currentUserApplicationPreferenceEntityFactoryProvider = currentUserApplicationPreferenceEntityFactoryProvider;
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public CurrentUserRepository get() {
    // Java evaluates arguments left to right, so the providers are queried in field order, from
    // the connect API service to the log service. If one throws, the later ones are not called and
    // no repository is built.
    return newInstance(connectApiServiceProvider.get(), xmppServiceProvider.get(), dbServiceProvider.get(), contextProvider.get(), preferenceRepositoryProvider.get(), endpointRepositoryProvider.get(), callAcceptRepositoryProvider.get(), agentRepositoryProvider.get(), currentUserEntityFactoryProvider.get(), currentUserApplicationPreferenceEntityFactoryProvider.get(), logServiceProvider.get());
  }

  /**
   * Static entry point for wiring this factory. Its parameter order matches the private
   * constructor, and the arguments pass straight through.
   */
  public static CurrentUserRepository_Factory create(
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<IXmppService> xmppServiceProvider, Provider<DatabaseService> dbServiceProvider,
      Provider<IApplicationContext> contextProvider,
      Provider<ILocalPreferenceRepository> preferenceRepositoryProvider,
      Provider<IEndpointRepository> endpointRepositoryProvider,
      Provider<ICallAcceptRepository> callAcceptRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<CurrentUserEntityFactory> currentUserEntityFactoryProvider,
      Provider<CurrentUserApplicationPreferenceEntityFactory> currentUserApplicationPreferenceEntityFactoryProvider,
      Provider<ILogService> logServiceProvider) {
    return new CurrentUserRepository_Factory(connectApiServiceProvider, xmppServiceProvider, dbServiceProvider, contextProvider, preferenceRepositoryProvider, endpointRepositoryProvider, callAcceptRepositoryProvider, agentRepositoryProvider, currentUserEntityFactoryProvider, currentUserApplicationPreferenceEntityFactoryProvider, logServiceProvider);
  }

  /**
   * Takes dependencies that are already resolved, so code that already holds the objects can build
   * a repository without any providers. The argument order must match the CurrentUserRepository
   * constructor. All eleven parameter types differ, so swapping two arguments fails to compile
   * instead of silently misrouting a dependency.
   */
  public static CurrentUserRepository newInstance(ConnectApiService connectApiService,
      IXmppService xmppService, DatabaseService dbService, IApplicationContext context,
      ILocalPreferenceRepository preferenceRepository, IEndpointRepository endpointRepository,
      ICallAcceptRepository callAcceptRepository, IAgentRepository agentRepository,
      CurrentUserEntityFactory currentUserEntityFactory,
      CurrentUserApplicationPreferenceEntityFactory currentUserApplicationPreferenceEntityFactory,
      ILogService logService) {
    return new CurrentUserRepository(connectApiService, xmppService, dbService, context, preferenceRepository, endpointRepository, callAcceptRepository, agentRepository, currentUserEntityFactory, currentUserApplicationPreferenceEntityFactory, logService);
  }
}
