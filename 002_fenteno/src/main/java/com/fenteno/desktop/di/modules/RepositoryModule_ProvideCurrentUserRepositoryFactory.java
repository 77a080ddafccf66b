/*
 * Supplies ICurrentUserRepository objects for Dagger by resolving nine providers and handing the
 * values to RepositoryModule.provideCurrentUserRepository. Building the factory stores references
 * only. Every get() resolves each provider again, calls the module once, and rejects a null
 * result. Its inputs match those of RepositoryModule_ProvideCurrentAgentForRdaRepositoryFactory in
 * type and order. The repository it yields is itself an input of the conference message and
 * conferences factories, so it sits below both in the dependency chain.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.data.repositories.callaccept.ICallAcceptRepository;
import com.fenteno.desktop.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.repositories.endpoint.IEndpointRepository;
import com.fenteno.desktop.data.repositories.preferences.ILocalPreferenceRepository;
import com.fenteno.desktop.data.services.api.ConnectApiService;
import com.fenteno.desktop.data.services.database.DatabaseService;
import com.fenteno.desktop.data.services.xmpp.XmppService;
import com.fenteno.desktop.utils.ApplicationContext;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The LogicScope name is metadata only; the factory holds no cached repository, so two get() calls
 * make two module calls.
 */
@QualifierMetadata
@ScopeMetadata("com.fenteno.desktop.di.scopes.LogicScope")
@DaggerGenerated
public final class RepositoryModule_ProvideCurrentUserRepositoryFactory implements Factory<ICurrentUserRepository> {
  private final RepositoryModule module;

  private final Provider<ConnectApiService> connectApiServiceProvider;

  private final Provider<XmppService> xmppServiceProvider;

  private final Provider<DatabaseService> dbServiceProvider;

  /**
   * Like the other providers, this one is read anew on every get() and not captured when the
   * factory is constructed.
   */
  private final Provider<ApplicationContext> contextProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<ILocalPreferenceRepository> preferenceRepositoryProvider;

  private final Provider<IEndpointRepository> endpointRepositoryProvider;

  /**
   * Counterparts come from the type built by
   * RepositoryModule_ProvideCounterpartsRepositoryFactory.
   */
  private final Provider<ICounterpartRepository> counterpartRepositoryProvider;

  private final Provider<ICallAcceptRepository> callAcceptRepositoryProvider;

  /**
   * The constructor only assigns fields. It calls no provider and checks none for null.
   */
  public RepositoryModule_ProvideCurrentUserRepositoryFactory(RepositoryModule module,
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
  public ICurrentUserRepository get() {
    // The nine values flow as connect API, XMPP, database, context, agent, preferences, endpoint,
    // counterpart and call accept, in the order provideCurrentUserRepository declares them. A
    // provider exception partway through leaves the later providers unasked.
    return provideCurrentUserRepository(module, connectApiServiceProvider.get(), xmppServiceProvider.get(), dbServiceProvider.get(), contextProvider.get(), agentRepositoryProvider.get(), preferenceRepositoryProvider.get(), endpointRepositoryProvider.get(), counterpartRepositoryProvider.get(), callAcceptRepositoryProvider.get());
  }

  /**
   * This is the same as calling the constructor with the same ten arguments and adds no checks.
   */
  public static RepositoryModule_ProvideCurrentUserRepositoryFactory create(
      RepositoryModule module, Provider<ConnectApiService> connectApiServiceProvider,
      Provider<XmppService> xmppServiceProvider, Provider<DatabaseService> dbServiceProvider,
      Provider<ApplicationContext> contextProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ILocalPreferenceRepository> preferenceRepositoryProvider,
      Provider<IEndpointRepository> endpointRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<ICallAcceptRepository> callAcceptRepositoryProvider) {
    return new RepositoryModule_ProvideCurrentUserRepositoryFactory(module, connectApiServiceProvider, xmppServiceProvider, dbServiceProvider, contextProvider, agentRepositoryProvider, preferenceRepositoryProvider, endpointRepositoryProvider, counterpartRepositoryProvider, callAcceptRepositoryProvider);
  }

  public static ICurrentUserRepository provideCurrentUserRepository(RepositoryModule instance,
      ConnectApiService connectApiService, XmppService xmppService, DatabaseService dbService,
      ApplicationContext context, IAgentRepository agentRepository,
      ILocalPreferenceRepository preferenceRepository, IEndpointRepository endpointRepository,
      ICounterpartRepository counterpartRepository, ICallAcceptRepository callAcceptRepository) {
    // A null from the module method becomes a NullPointerException here, before any caller of
    // get() can see it.
    return Preconditions.checkNotNullFromProvides(instance.provideCurrentUserRepository(connectApiService, xmppService, dbService, context, agentRepository, preferenceRepository, endpointRepository, counterpartRepository, callAcceptRepository));
  }
}
