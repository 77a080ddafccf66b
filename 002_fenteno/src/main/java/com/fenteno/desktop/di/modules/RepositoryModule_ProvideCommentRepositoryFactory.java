/*
 * Builds the comment repository from the database service, agent repository, XMPP service and
 * Connect API service, each pulled from a Provider when get() runs. get() delegates to the static
 * provideCommentRepository, which calls the module and refuses a null result.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.data.repositories.comment.ICommentRepository;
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
public final class RepositoryModule_ProvideCommentRepositoryFactory implements Factory<ICommentRepository> {
  private final RepositoryModule module;

  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<XmppService> xmppServiceProvider;

  private final Provider<ConnectApiService> connectApiServiceProvider;

  // Only stores the module and the four providers, and no dependency is created until a repository
  // is requested.
  public RepositoryModule_ProvideCommentRepositoryFactory(RepositoryModule module,
      Provider<DatabaseService> dbServiceProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<XmppService> xmppServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider) {
    this.module = module;
    this.dbServiceProvider = dbServiceProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.xmppServiceProvider = xmppServiceProvider;
    this.connectApiServiceProvider = connectApiServiceProvider;
  }

  @Override
  public ICommentRepository get() {
    // Resolves the database, agent, XMPP and API services in that order, once per call. A throwing
    // provider aborts before the module is called. Every successful call yields whatever the
    // module builds, with no caching here.
    return provideCommentRepository(module, dbServiceProvider.get(), agentRepositoryProvider.get(), xmppServiceProvider.get(), connectApiServiceProvider.get());
  }

  // Alias for the constructor that adds no checks.
  public static RepositoryModule_ProvideCommentRepositoryFactory create(RepositoryModule module,
      Provider<DatabaseService> dbServiceProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<XmppService> xmppServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider) {
    return new RepositoryModule_ProvideCommentRepositoryFactory(module, dbServiceProvider, agentRepositoryProvider, xmppServiceProvider, connectApiServiceProvider);
  }

  // Lets a caller that already holds the four instances build the repository without providers,
  // under the same null rule as get().
  public static ICommentRepository provideCommentRepository(RepositoryModule instance,
      DatabaseService dbService, IAgentRepository agentRepository, XmppService xmppService,
      ConnectApiService connectApiService) {
    // A null from the module is rejected with a NullPointerException here, and any other value is
    // returned unchanged.
    return Preconditions.checkNotNullFromProvides(instance.provideCommentRepository(dbService, agentRepository, xmppService, connectApiService));
  }
}
