/*
 * Builds the colleague repository from six collaborators: the Connect API and database services,
 * the agent repository, the XMPP service, the current user repository and the pinned repository.
 * get() resolves each through its provider. The static provideColleagueRepository then calls the
 * module and rejects a null return, so the factory and direct callers share one construction path.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.data.repositories.colleague.IColleagueRepository;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.repositories.pinned.IPinnedRepository;
import com.fenteno.desktop.data.services.api.ConnectApiService;
import com.fenteno.desktop.data.services.database.DatabaseService;
import com.fenteno.desktop.data.services.xmpp.XmppService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The scope is recorded as metadata only, and this class builds a new repository on every get().
 */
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
public final class RepositoryModule_ProvideColleagueRepositoryFactory implements Factory<IColleagueRepository> {
  // Module whose provideColleagueRepository does the construction. It is not checked here, so a
  // null module fails inside get().
  private final RepositoryModule module;

  private final Provider<ConnectApiService> connectApiServiceProvider;

  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<XmppService> xmppServiceProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IPinnedRepository> pinnedRepositoryProvider;

  // Keeps the providers without calling them or checking for null, so a null provider surfaces as
  // a NullPointerException on the first get().
  public RepositoryModule_ProvideColleagueRepositoryFactory(RepositoryModule module,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<DatabaseService> dbServiceProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<XmppService> xmppServiceProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IPinnedRepository> pinnedRepositoryProvider) {
    this.module = module;
    this.connectApiServiceProvider = connectApiServiceProvider;
    this.dbServiceProvider = dbServiceProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.xmppServiceProvider = xmppServiceProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.pinnedRepositoryProvider = pinnedRepositoryProvider;
  }

  @Override
  public IColleagueRepository get() {
    // Resolution order follows the arguments, API service first and pinned repository last. If,
    // say, the XMPP provider throws, the current user and pinned providers are never called and
    // the module is not reached.
    return provideColleagueRepository(module, connectApiServiceProvider.get(), dbServiceProvider.get(), agentRepositoryProvider.get(), xmppServiceProvider.get(), currentUserRepositoryProvider.get(), pinnedRepositoryProvider.get());
  }

  // Same result as calling the constructor with these arguments.
  public static RepositoryModule_ProvideColleagueRepositoryFactory create(RepositoryModule module,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<DatabaseService> dbServiceProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<XmppService> xmppServiceProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IPinnedRepository> pinnedRepositoryProvider) {
    return new RepositoryModule_ProvideColleagueRepositoryFactory(module, connectApiServiceProvider, dbServiceProvider, agentRepositoryProvider, xmppServiceProvider, currentUserRepositoryProvider, pinnedRepositoryProvider);
  }

  // Accepts resolved instances directly, so a caller holding them can skip the providers and still
  // get the null check.
  public static IColleagueRepository provideColleagueRepository(RepositoryModule instance,
      ConnectApiService connectApiService, DatabaseService dbService, IAgentRepository agentRepository,
      XmppService xmppService, ICurrentUserRepository currentUserRepository,
      IPinnedRepository pinnedRepository) {
    // Throws a NullPointerException if the module returns null, which stops a missing repository
    // at injection time.
    return Preconditions.checkNotNullFromProvides(instance.provideColleagueRepository(connectApiService, dbService, agentRepository, xmppService, currentUserRepository, pinnedRepository));
  }
}
