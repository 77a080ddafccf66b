/*
 * Builds CurrentUserRepository objects from eleven providers given through create. These cover the
 * API, XMPP and database services, the application context, three other repositories, three entity
 * factories and the log service. Each get call resolves all eleven providers in parameter order
 * and forwards the instances to newInstance, which calls the repository constructor. The factory
 * holds no state beyond the providers, so the only order it requires is create first, then get as
 * often as needed.
 */
package com.fenteno.desktop.core.data.repositories.currentuser;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.factory.AgentShortEntityFactory;
import com.fenteno.desktop.core.data.factory.CurrentUserApplicationPreferenceEntityFactory;
import com.fenteno.desktop.core.data.factory.CurrentUserEntityFactory;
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
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class CurrentUserRepository_Factory implements Factory<CurrentUserRepository> {
  // The eleven provider fields are assigned once in the constructor and read only in get; no
  // dependency is created when the factory itself is built.
  private final Provider<ConnectApiService> connectApiServiceProvider;

  private final Provider<IXmppService> xmppServiceProvider;

  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<IApplicationContext> contextProvider;

  private final Provider<ILocalPreferenceRepository> preferenceRepositoryProvider;

  private final Provider<IEndpointRepository> endpointRepositoryProvider;

  private final Provider<ICallAcceptRepository> callAcceptRepositoryProvider;

  private final Provider<CurrentUserEntityFactory> currentUserEntityFactoryProvider;

  private final Provider<CurrentUserApplicationPreferenceEntityFactory> currentUserApplicationPreferenceEntityFactoryProvider;

  private final Provider<AgentShortEntityFactory> agentShortEntityFactoryProvider;

  private final Provider<ILogService> logServiceProvider;

  // The constructor is private, so create is the only way in. Because several parameters share a
  // shape, keep this list in step with create's and the repository constructor's.
  private CurrentUserRepository_Factory(Provider<ConnectApiService> connectApiServiceProvider,
      Provider<IXmppService> xmppServiceProvider, Provider<DatabaseService> dbServiceProvider,
      Provider<IApplicationContext> contextProvider,
      Provider<ILocalPreferenceRepository> preferenceRepositoryProvider,
      Provider<IEndpointRepository> endpointRepositoryProvider,
      Provider<ICallAcceptRepository> callAcceptRepositoryProvider,
      Provider<CurrentUserEntityFactory> currentUserEntityFactoryProvider,
      Provider<CurrentUserApplicationPreferenceEntityFactory> currentUserApplicationPreferenceEntityFactoryProvider,
      Provider<AgentShortEntityFactory> agentShortEntityFactoryProvider,
      Provider<ILogService> logServiceProvider) {
    this.connectApiServiceProvider = connectApiServiceProvider;
    this.xmppServiceProvider = xmppServiceProvider;
    this.dbServiceProvider = dbServiceProvider;
    this.contextProvider = contextProvider;
    this.preferenceRepositoryProvider = preferenceRepositoryProvider;
    this.endpointRepositoryProvider = endpointRepositoryProvider;
    this.callAcceptRepositoryProvider = callAcceptRepositoryProvider;
    this.currentUserEntityFactoryProvider = currentUserEntityFactoryProvider;
    this.currentUserApplicationPreferenceEntityFactoryProvider = currentUserApplicationPreferenceEntityFactoryProvider;
    this.agentShortEntityFactoryProvider = agentShortEntityFactoryProvider;
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public CurrentUserRepository get() {
    // Arguments are evaluated left to right, so connectApiServiceProvider is resolved first and
    // logServiceProvider last. The providers for ILocalPreferenceRepository, IEndpointRepository
    // and ICallAcceptRepository may in turn build those repositories. An exception from any of
    // them means no CurrentUserRepository is returned. This factory keeps no reference to the
    // result, so each call yields a new CurrentUserRepository.
    return newInstance(connectApiServiceProvider.get(), xmppServiceProvider.get(), dbServiceProvider.get(), contextProvider.get(), preferenceRepositoryProvider.get(), endpointRepositoryProvider.get(), callAcceptRepositoryProvider.get(), currentUserEntityFactoryProvider.get(), currentUserApplicationPreferenceEntityFactoryProvider.get(), agentShortEntityFactoryProvider.get(), logServiceProvider.get());
  }

  // The static entry point that registers this factory; it only wraps the providers and resolves
  // none of them.
  public static CurrentUserRepository_Factory create(
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<IXmppService> xmppServiceProvider, Provider<DatabaseService> dbServiceProvider,
      Provider<IApplicationContext> contextProvider,
      Provider<ILocalPreferenceRepository> preferenceRepositoryProvider,
      Provider<IEndpointRepository> endpointRepositoryProvider,
      Provider<ICallAcceptRepository> callAcceptRepositoryProvider,
      Provider<CurrentUserEntityFactory> currentUserEntityFactoryProvider,
      Provider<CurrentUserApplicationPreferenceEntityFactory> currentUserApplicationPreferenceEntityFactoryProvider,
      Provider<AgentShortEntityFactory> agentShortEntityFactoryProvider,
      Provider<ILogService> logServiceProvider) {
    return new CurrentUserRepository_Factory(connectApiServiceProvider, xmppServiceProvider, dbServiceProvider, contextProvider, preferenceRepositoryProvider, endpointRepositoryProvider, callAcceptRepositoryProvider, currentUserEntityFactoryProvider, currentUserApplicationPreferenceEntityFactoryProvider, agentShortEntityFactoryProvider, logServiceProvider);
  }

  // Takes resolved instances directly, letting a caller build the repository without providers;
  // the parameter order matches the CurrentUserRepository constructor.
  public static CurrentUserRepository newInstance(ConnectApiService connectApiService,
      IXmppService xmppService, DatabaseService dbService, IApplicationContext context,
      ILocalPreferenceRepository preferenceRepository,
      IEndpointRepository endpointRepository, ICallAcceptRepository callAcceptRepository,
      CurrentUserEntityFactory currentUserEntityFactory,
      CurrentUserApplicationPreferenceEntityFactory currentUserApplicationPreferenceEntityFactory,
      AgentShortEntityFactory agentShortEntityFactory, ILogService logService) {
    // Arguments go through in the order received. Two adjacent entity factory parameters have
    // different types, so a swap there would fail to compile, but the order still has to match the
    // constructor.
    return new CurrentUserRepository(connectApiService, xmppService, dbService, context, preferenceRepository, endpointRepository, callAcceptRepository, currentUserEntityFactory, currentUserApplicationPreferenceEntityFactory, agentShortEntityFactory, logService);
  }
}
