/*
 * Supplies an IAuthRepository from ten collaborators: the database and connect API services, the
 * application context, and the agent, current-user, file, P2P message, support-line message,
 * conference message and pinned repositories. The providers are stored at construction and only
 * queried inside get(). get() resolves all ten and forwards them to
 * RepositoryModule.provideAuthRepository through the static helper, which converts a null module
 * result into a NullPointerException. Nothing is cached here, so each get() call constructs
 * through the module again unless the caller wraps this factory for its LogicScope.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.data.repositories.auth.IAuthRepository;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.repositories.file.IFileRepository;
import com.fenteno.desktop.data.repositories.messages.conference.IConferenceMessageRepository;
import com.fenteno.desktop.data.repositories.messages.p2p.IP2PMessagesRepository;
import com.fenteno.desktop.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.desktop.data.repositories.pinned.IPinnedRepository;
import com.fenteno.desktop.data.services.api.ConnectApiService;
import com.fenteno.desktop.data.services.database.DatabaseService;
import com.fenteno.desktop.utils.ApplicationContext;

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
public final class RepositoryModule_ProvideAuthRepositoryFactory implements Factory<IAuthRepository> {
  // Module whose provideAuthRepository builds the instance. A null module fails only when get() is
  // called.
  private final RepositoryModule module;

  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<ConnectApiService> connectApiServiceProvider;

  // Unlike the services, this dependency is itself a repository, so asking for it in get() can
  // build its own dependency chain before the auth repository is created.
  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<ApplicationContext> contextProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IFileRepository> fileRepositoryProvider;

  private final Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider;

  private final Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider;

  private final Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider;

  private final Provider<IPinnedRepository> pinnedRepositoryProvider;

  public RepositoryModule_ProvideAuthRepositoryFactory(RepositoryModule module,
      Provider<DatabaseService> dbServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ApplicationContext> contextProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider,
      Provider<IPinnedRepository> pinnedRepositoryProvider) {
    // Each of the ten parameters has its own provider type, so passing them in the wrong order
    // does not compile. No provider is touched here.
    this.module = module;
    this.dbServiceProvider = dbServiceProvider;
    this.connectApiServiceProvider = connectApiServiceProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.contextProvider = contextProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.fileRepositoryProvider = fileRepositoryProvider;
    this.p2pMessagesRepositoryProvider = p2pMessagesRepositoryProvider;
    this.supportLineMessageRepositoryProvider = supportLineMessageRepositoryProvider;
    this.conferenceMessageRepositoryProvider = conferenceMessageRepositoryProvider;
    this.pinnedRepositoryProvider = pinnedRepositoryProvider;
  }

  @Override
  public IAuthRepository get() {
    // Arguments are evaluated left to right: database, API, agent, context, current user, file,
    // P2P, support line, conference, pinned. Every provider is queried once per call, and an
    // exception from one skips all that follow, so the auth repository is built only when all ten
    // resolve.
    return provideAuthRepository(module, dbServiceProvider.get(), connectApiServiceProvider.get(), agentRepositoryProvider.get(), contextProvider.get(), currentUserRepositoryProvider.get(), fileRepositoryProvider.get(), p2pMessagesRepositoryProvider.get(), supportLineMessageRepositoryProvider.get(), conferenceMessageRepositoryProvider.get(), pinnedRepositoryProvider.get());
  }

  // Static counterpart of the constructor with an identical parameter list. It adds no checks.
  public static RepositoryModule_ProvideAuthRepositoryFactory create(RepositoryModule module,
      Provider<DatabaseService> dbServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ApplicationContext> contextProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider,
      Provider<IPinnedRepository> pinnedRepositoryProvider) {
    return new RepositoryModule_ProvideAuthRepositoryFactory(module, dbServiceProvider, connectApiServiceProvider, agentRepositoryProvider, contextProvider, currentUserRepositoryProvider, fileRepositoryProvider, p2pMessagesRepositoryProvider, supportLineMessageRepositoryProvider, conferenceMessageRepositoryProvider, pinnedRepositoryProvider);
  }

  // Exposed so code that already holds all ten dependencies can build the repository without
  // providers.
  public static IAuthRepository provideAuthRepository(RepositoryModule instance,
      DatabaseService dbService, ConnectApiService connectApiService,
      IAgentRepository agentRepository, ApplicationContext context,
      ICurrentUserRepository currentUserRepository, IFileRepository fileRepository,
      IP2PMessagesRepository p2pMessagesRepository,
      ISupportLineMessageRepository supportLineMessageRepository,
      IConferenceMessageRepository conferenceMessageRepository,
      IPinnedRepository pinnedRepository) {
    // The module receives the same arguments in the same order, minus the instance.
    // checkNotNullFromProvides throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideAuthRepository(dbService, connectApiService, agentRepository, context, currentUserRepository, fileRepository, p2pMessagesRepository, supportLineMessageRepository, conferenceMessageRepository, pinnedRepository));
  }
}
