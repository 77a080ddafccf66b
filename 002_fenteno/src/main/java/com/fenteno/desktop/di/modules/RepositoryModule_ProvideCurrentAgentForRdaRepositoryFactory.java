/*
 * Builds the CurrentAgentForRda object for Dagger from nine dependencies: the connect API, XMPP
 * and database services, an ApplicationContext, and the agent, local preference, endpoint,
 * counterpart and call accept repositories. The constructor and create() store the module and the
 * nine providers without calling them. Each get() resolves all nine in a fixed order, passes them
 * to RepositoryModule.provideCurrentAgentForRdaRepository and checks that the result is not null.
 * The dependency list and its order are identical to those of
 * RepositoryModule_ProvideCurrentUserRepositoryFactory, though the two factories call different
 * module methods and produce different types.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.data.repositories.callaccept.ICallAcceptRepository;
import com.fenteno.desktop.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.desktop.data.repositories.endpoint.IEndpointRepository;
import com.fenteno.desktop.data.repositories.preferences.ILocalPreferenceRepository;
import com.fenteno.desktop.data.services.api.ConnectApiService;
import com.fenteno.desktop.data.services.database.DatabaseService;
import com.fenteno.desktop.data.services.xmpp.XmppService;
import com.fenteno.desktop.utils.ApplicationContext;
import com.fenteno.rda.interfaces.CurrentAgentForRda;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * LogicScope is recorded as metadata only. This class keeps no instance, so each get() yields
 * whatever a new module call returns.
 */
@QualifierMetadata
@ScopeMetadata("com.fenteno.desktop.di.scopes.LogicScope")
@DaggerGenerated
public final class RepositoryModule_ProvideCurrentAgentForRdaRepositoryFactory implements Factory<CurrentAgentForRda> {
  private final RepositoryModule module;

  private final Provider<ConnectApiService> connectApiServiceProvider;

  private final Provider<XmppService> xmppServiceProvider;

  private final Provider<DatabaseService> dbServiceProvider;

  /**
   * ApplicationContext is taken through a provider like the rest, so it is read at each get() and
   * not when the factory is built.
   */
  private final Provider<ApplicationContext> contextProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<ILocalPreferenceRepository> preferenceRepositoryProvider;

  private final Provider<IEndpointRepository> endpointRepositoryProvider;

  /**
   * This takes the ICounterpartRepository type that
   * RepositoryModule_ProvideCounterpartsRepositoryFactory produces, which itself needs only the
   * connect API and database services.
   */
  private final Provider<ICounterpartRepository> counterpartRepositoryProvider;

  private final Provider<ICallAcceptRepository> callAcceptRepositoryProvider;

  /**
   * The constructor stores all ten references unchecked, so a null provider would only fail at the
   * first get().
   */
  public RepositoryModule_ProvideCurrentAgentForRdaRepositoryFactory(RepositoryModule module,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<XmppService> xmppServiceProvider, Provider<DatabaseService> dbServiceProvider,
      Provider<ApplicationContext> contextProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ILocalPreferenceRepository> preferenceRepositoryProvider,
      Provider<IEndpointRepository> endpointRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<ICallAcceptRepository> callAcceptRepositoryProvider) {
    this.module = module;
    this.connectApiServiceProvider = connectApiServiceProvider;
    this.xmppServiceProvider = xmppServiceProvider;
    this.dbServiceProvider = dbServiceProvider;
    this.contextProvider = contextProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.preferenceRepositoryProvider = preferenceRepositoryProvider;
    this.endpointRepositoryProvider = endpointRepositoryProvider;
    this.counterpartRepositoryProvider = counterpartRepositoryProvider;
    this.callAcceptRepositoryProvider = callAcceptRepositoryProvider;
  }

  @Override
  public CurrentAgentForRda get() {
    // Providers are asked left to right in the module method's parameter order. If one throws, the
    // later ones are not asked and no object is built.
    return provideCurrentAgentForRdaRepository(module, connectApiServiceProvider.get(), xmppServiceProvider.get(), dbServiceProvider.get(), contextProvider.get(), agentRepositoryProvider.get(), preferenceRepositoryProvider.get(), endpointRepositoryProvider.get(), counterpartRepositoryProvider.get(), callAcceptRepositoryProvider.get());
  }

  public static RepositoryModule_ProvideCurrentAgentForRdaRepositoryFactory create(
      RepositoryModule module, Provider<ConnectApiService> connectApiServiceProvider,
      Provider<XmppService> xmppServiceProvider, Provider<DatabaseService> dbServiceProvider,
      Provider<ApplicationContext> contextProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ILocalPreferenceRepository> preferenceRepositoryProvider,
      Provider<IEndpointRepository> endpointRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<ICallAcceptRepository> callAcceptRepositoryProvider) {
    return new RepositoryModule_ProvideCurrentAgentForRdaRepositoryFactory(module, connectApiServiceProvider, xmppServiceProvider, dbServiceProvider, contextProvider, agentRepositoryProvider, preferenceRepositoryProvider, endpointRepositoryProvider, counterpartRepositoryProvider, callAcceptRepositoryProvider);
  }

  /**
   * A caller with all nine values in hand gets the same module call and null check without any
   * providers.
   */
  public static CurrentAgentForRda provideCurrentAgentForRdaRepository(RepositoryModule instance,
      ConnectApiService connectApiService, XmppService xmppService, DatabaseService dbService,
      ApplicationContext context, IAgentRepository agentRepository,
      ILocalPreferenceRepository preferenceRepository, IEndpointRepository endpointRepository,
      ICounterpartRepository counterpartRepository, ICallAcceptRepository callAcceptRepository) {
    // checkNotNullFromProvides turns a null return from the module method into a
    // NullPointerException, so get() never returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideCurrentAgentForRdaRepository(connectApiService, xmppService, dbService, context, agentRepository, preferenceRepository, endpointRepository, counterpartRepository, callAcceptRepository));
  }
}
