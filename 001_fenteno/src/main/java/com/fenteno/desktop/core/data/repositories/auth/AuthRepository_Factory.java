/*
 * Builds AuthRepository objects for the dependency graph from fourteen providers. These cover the
 * database and API services, the agent, message, pinned, current-user and file repositories, the
 * application context, three entity factories and logging. create() only records the providers.
 * Each get() pulls one value from every provider and passes all fourteen to newInstance(), which
 * forwards them to the AuthRepository constructor in one fixed order. The factory keeps no other
 * state, so one instance can serve repeated get() calls.
 */
package com.fenteno.desktop.core.data.repositories.auth;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.factory.AgentEntityFactory;
import com.fenteno.desktop.core.data.factory.AgentShortEntityFactory;
import com.fenteno.desktop.core.data.factory.LinkedMessageInfoFactory;
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.file.IFileRepository;
import com.fenteno.desktop.core.data.repositories.messages.conference.IConferenceMessageRepository;
import com.fenteno.desktop.core.data.repositories.messages.p2p.IP2PMessagesRepository;
import com.fenteno.desktop.core.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.desktop.core.data.repositories.pinned.IPinnedRepository;
import com.fenteno.desktop.core.data.services.api.ConnectApiService;
import com.fenteno.desktop.core.data.services.database.DatabaseService;
import com.fenteno.desktop.logger.ILogService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AuthRepository_Factory implements Factory<AuthRepository> {
  /**
   * The provider fields are final and assigned once. Because they are only read inside get(),
   * creating this factory does not build any repository, service or factory it depends on.
   */
  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<ConnectApiService> connectApiServiceProvider;

  /**
   * The provider is typed by the IAgentRepository interface, so whatever implementation the graph
   * binds to that interface is passed on unchanged.
   */
  private final Provider<IAgentRepository> agentRepositoryProvider;

  /**
   * The three message repositories (p2p, support line and conference) arrive through separate
   * providers and are passed as separate constructor arguments in this order.
   */
  private final Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider;

  private final Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider;

  private final Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider;

  private final Provider<IPinnedRepository> pinnedRepositoryProvider;

  /**
   * The application context is requested through its IApplicationContext interface like the
   * repositories, so AuthRepository receives only what the graph binds to that interface.
   */
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IFileRepository> fileRepositoryProvider;

  private final Provider<AgentShortEntityFactory> agentShortEntityFactoryProvider;

  private final Provider<AgentEntityFactory> agentEntityFactoryProvider;

  private final Provider<LinkedMessageInfoFactory> linkedMessageInfoFactoryProvider;

  private final Provider<ILogService> logServiceProvider;

  /**
   * Private, so instances come only from create(). No argument is checked here: a null provider
   * fails with a NullPointerException only later, when get() calls it.
   */
  private AuthRepository_Factory(Provider<DatabaseService> dbServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider,
      Provider<IPinnedRepository> pinnedRepositoryProvider,
      Provider<IApplicationContext> contextProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<AgentShortEntityFactory> agentShortEntityFactoryProvider,
      Provider<AgentEntityFactory> agentEntityFactoryProvider,
      Provider<LinkedMessageInfoFactory> linkedMessageInfoFactoryProvider,
      Provider<ILogService> logServiceProvider) {
    this.dbServiceProvider = dbServiceProvider;
    this.connectApiServiceProvider = connectApiServiceProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.p2pMessagesRepositoryProvider = p2pMessagesRepositoryProvider;
    this.supportLineMessageRepositoryProvider = supportLineMessageRepositoryProvider;
    this.conferenceMessageRepositoryProvider = conferenceMessageRepositoryProvider;
    this.pinnedRepositoryProvider = pinnedRepositoryProvider;
    this.contextProvider = contextProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.fileRepositoryProvider = fileRepositoryProvider;
    this.agentShortEntityFactoryProvider = agentShortEntityFactoryProvider;
    this.agentEntityFactoryProvider = agentEntityFactoryProvider;
    this.linkedMessageInfoFactoryProvider = linkedMessageInfoFactoryProvider;
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public AuthRepository get() {
    // The fourteen provider calls run left to right, from dbServiceProvider to logServiceProvider.
    // An exception from any of them stops the remaining calls, and no AuthRepository is created.
    // Each call yields a new AuthRepository; whether its dependencies are shared with earlier
    // results depends on how each provider is bound.
    return newInstance(dbServiceProvider.get(), connectApiServiceProvider.get(), agentRepositoryProvider.get(), p2pMessagesRepositoryProvider.get(), supportLineMessageRepositoryProvider.get(), conferenceMessageRepositoryProvider.get(), pinnedRepositoryProvider.get(), contextProvider.get(), currentUserRepositoryProvider.get(), fileRepositoryProvider.get(), agentShortEntityFactoryProvider.get(), agentEntityFactoryProvider.get(), linkedMessageInfoFactoryProvider.get(), logServiceProvider.get());
  }

  /**
   * Unlike the parameterless factories, this one carries graph-specific providers, so every
   * create() call returns a new factory instead of a shared instance.
   */
  public static AuthRepository_Factory create(Provider<DatabaseService> dbServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider,
      Provider<IPinnedRepository> pinnedRepositoryProvider,
      Provider<IApplicationContext> contextProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<AgentShortEntityFactory> agentShortEntityFactoryProvider,
      Provider<AgentEntityFactory> agentEntityFactoryProvider,
      Provider<LinkedMessageInfoFactory> linkedMessageInfoFactoryProvider,
      Provider<ILogService> logServiceProvider) {
    return new AuthRepository_Factory(dbServiceProvider, connectApiServiceProvider, agentRepositoryProvider, p2pMessagesRepositoryProvider, supportLineMessageRepositoryProvider, conferenceMessageRepositoryProvider, pinnedRepositoryProvider, contextProvider, currentUserRepositoryProvider, fileRepositoryProvider, agentShortEntityFactoryProvider, agentEntityFactoryProvider, linkedMessageInfoFactoryProvider, logServiceProvider);
  }

  /**
   * Lets a caller that already holds all fourteen dependencies build an AuthRepository directly.
   * Its parameter order matches both get() and the AuthRepository constructor, so adding or
   * reordering a dependency means updating the fields, the constructor, create(), get() and this
   * method together.
   */
  public static AuthRepository newInstance(DatabaseService dbService,
      ConnectApiService connectApiService, IAgentRepository agentRepository,
      IP2PMessagesRepository p2pMessagesRepository,
      ISupportLineMessageRepository supportLineMessageRepository,
      IConferenceMessageRepository conferenceMessageRepository, IPinnedRepository pinnedRepository,
      IApplicationContext context, ICurrentUserRepository currentUserRepository,
      IFileRepository fileRepository, AgentShortEntityFactory agentShortEntityFactory,
      AgentEntityFactory agentEntityFactory, LinkedMessageInfoFactory linkedMessageInfoFactory,
      ILogService logService) {
    return new AuthRepository(dbService, connectApiService, agentRepository, p2pMessagesRepository, supportLineMessageRepository, conferenceMessageRepository, pinnedRepository, context, currentUserRepository, fileRepository, agentShortEntityFactory, agentEntityFactory, linkedMessageInfoFactory, logService);
  }
}
