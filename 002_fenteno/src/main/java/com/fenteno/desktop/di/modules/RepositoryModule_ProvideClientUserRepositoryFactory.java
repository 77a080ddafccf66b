/*
 * Builds the client user repository from six collaborators, each drawn from a Provider: the
 * database service, the agent and current-user repositories, the XMPP and Connect API services,
 * and the counterpart repository. The providers are stored at construction and queried only inside
 * get(). get() hands the resolved objects to the static provideClientUserRepository, which calls
 * the module and rejects a null result.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.data.repositories.client.IClientUserRepository;
import com.fenteno.desktop.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.services.api.ConnectApiService;
import com.fenteno.desktop.data.services.database.DatabaseService;
import com.fenteno.desktop.data.services.xmpp.XmppService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("com.fenteno.desktop.di.scopes.LogicScope")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class RepositoryModule_ProvideClientUserRepositoryFactory implements Factory<IClientUserRepository> {
  // The module holding provideClientUserRepository. It is stored unchecked, so a null here fails
  // only when a repository is requested.
  private final RepositoryModule module;

  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<XmppService> xmppServiceProvider;

  private final Provider<ConnectApiService> connectApiServiceProvider;

  private final Provider<ICounterpartRepository> counterpartRepositoryProvider;

  // Stores the module and the six providers as given. No provider is invoked yet, so constructing
  // the factory cannot fail on a dependency.
  public RepositoryModule_ProvideClientUserRepositoryFactory(RepositoryModule module,
      Provider<DatabaseService> dbServiceProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<XmppService> xmppServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider) {
    this.module = module;
    this.dbServiceProvider = dbServiceProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.xmppServiceProvider = xmppServiceProvider;
    this.connectApiServiceProvider = connectApiServiceProvider;
    this.counterpartRepositoryProvider = counterpartRepositoryProvider;
  }

  @Override
  public IClientUserRepository get() {
    // Arguments are evaluated left to right, so the database service is resolved first and the
    // counterpart repository last. A provider that throws stops the rest, and no repository is
    // built.
    return provideClientUserRepository(module, dbServiceProvider.get(), agentRepositoryProvider.get(), currentUserRepositoryProvider.get(), xmppServiceProvider.get(), connectApiServiceProvider.get(), counterpartRepositoryProvider.get());
  }

  // Same result as calling the constructor with these arguments.
  public static RepositoryModule_ProvideClientUserRepositoryFactory create(RepositoryModule module,
      Provider<DatabaseService> dbServiceProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<XmppService> xmppServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider) {
    return new RepositoryModule_ProvideClientUserRepositoryFactory(module, dbServiceProvider, agentRepositoryProvider, currentUserRepositoryProvider, xmppServiceProvider, connectApiServiceProvider, counterpartRepositoryProvider);
  }

  // Shared by get() and by callers that hold concrete instances, so the null check below runs
  // before any repository leaves this method.
  public static IClientUserRepository provideClientUserRepository(RepositoryModule instance,
      DatabaseService dbService, IAgentRepository agentRepository,
      ICurrentUserRepository currentUserRepository, XmppService xmppService,
      ConnectApiService connectApiService, ICounterpartRepository counterpartRepository) {
    // A null from the module becomes a NullPointerException here, and a non-null repository passes
    // through unchanged.
    return Preconditions.checkNotNullFromProvides(instance.provideClientUserRepository(dbService, agentRepository, currentUserRepository, xmppService, connectApiService, counterpartRepository));
  }
}
