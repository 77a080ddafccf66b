/*
 * Supplies an IBusinessContactRepository through
 * RepositoryModule.provideBusinessContactRepository. Its inputs are the connect API service, the
 * database service, the agent and counterpart repositories, the XMPP service and the current-user
 * repository. Construction only stores the providers. get() resolves all six each time it runs and
 * passes them through the static helper, which turns a null module result into an exception. No
 * result is kept, so repeated get() calls build repeatedly unless something outside wraps the
 * factory.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.data.repositories.businesscontact.IBusinessContactRepository;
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
    "rawtypes"
})
public final class RepositoryModule_ProvideBusinessContactRepositoryFactory implements Factory<IBusinessContactRepository> {
  private final RepositoryModule module;

  // The API service comes before the database service in every parameter list of this class, the
  // reverse of the agent repository factory. Keep that order when editing calls.
  private final Provider<ConnectApiService> connectApiServiceProvider;

  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<ICounterpartRepository> counterpartRepositoryProvider;

  private final Provider<XmppService> xmppServiceProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  public RepositoryModule_ProvideBusinessContactRepositoryFactory(RepositoryModule module,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<DatabaseService> dbServiceProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<XmppService> xmppServiceProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider) {
    this.module = module;
    this.connectApiServiceProvider = connectApiServiceProvider;
    this.dbServiceProvider = dbServiceProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.counterpartRepositoryProvider = counterpartRepositoryProvider;
    this.xmppServiceProvider = xmppServiceProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
  }

  @Override
  public IBusinessContactRepository get() {
    // Left-to-right evaluation queries API, database, agent, counterpart, XMPP and current user in
    // that order. A throwing provider stops the rest from being asked.
    return provideBusinessContactRepository(module, connectApiServiceProvider.get(), dbServiceProvider.get(), agentRepositoryProvider.get(), counterpartRepositoryProvider.get(), xmppServiceProvider.get(), currentUserRepositoryProvider.get());
  }

  public static RepositoryModule_ProvideBusinessContactRepositoryFactory create(
      RepositoryModule module, Provider<ConnectApiService> connectApiServiceProvider,
      Provider<DatabaseService> dbServiceProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<XmppService> xmppServiceProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider) {
    // Plain forwarding to the constructor. The distinct provider types make a misordered argument
    // a compile error.
    return new RepositoryModule_ProvideBusinessContactRepositoryFactory(module, connectApiServiceProvider, dbServiceProvider, agentRepositoryProvider, counterpartRepositoryProvider, xmppServiceProvider, currentUserRepositoryProvider);
  }

  public static IBusinessContactRepository provideBusinessContactRepository(
      RepositoryModule instance, ConnectApiService connectApiService, DatabaseService dbService,
      IAgentRepository agentRepository, ICounterpartRepository counterpartRepository,
      XmppService xmppService, ICurrentUserRepository currentUserRepository) {
    // NullPointerException is thrown when the module returns null, so the result is non-null.
    return Preconditions.checkNotNullFromProvides(instance.provideBusinessContactRepository(connectApiService, dbService, agentRepository, counterpartRepository, xmppService, currentUserRepository));
  }
}
