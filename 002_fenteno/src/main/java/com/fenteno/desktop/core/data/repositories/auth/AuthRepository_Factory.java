/*
 * Assembles AuthRepository from fifteen dependencies. These are the database and connect API
 * services, the application context, the log service, and three factories for short agents, full
 * agents and linked message info. The rest are eight repositories: agent, peer-to-peer messages,
 * support line messages, conference messages, pinned, mentions, current user and file. create
 * stores one provider for each dependency, get resolves all of them in one pass, and newInstance
 * forwards the values to the constructor in a fixed order. Because only providers are held,
 * creating this factory does not build any of those dependencies.
 */
package com.fenteno.desktop.core.data.repositories.auth;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.factory.AgentEntityFactory;
import com.fenteno.desktop.core.data.factory.AgentShortEntityFactory;
import com.fenteno.desktop.core.data.factory.LinkedMessageInfoFactory;
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.file.IFileRepository;
import com.fenteno.desktop.core.data.repositories.mentions.IMentionsRepository;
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
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AuthRepository_Factory implements Factory<AuthRepository> {
  // There is one final provider field per constructor dependency; each is written once in the
  // constructor and read only in get.
  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<ConnectApiService> connectApiServiceProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider;

  private final Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider;

  private final Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider;

  private final Provider<IPinnedRepository> pinnedRepositoryProvider;

  private final Provider<IMentionsRepository> mentionsRepositoryProvider;

  // The application context is the ninth argument everywhere, between the mentions and current
  // user repositories.
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IFileRepository> fileRepositoryProvider;

  // The three factory providers follow the repositories in every signature, in the order short
  // agent, full agent, linked message info.
  private final Provider<AgentShortEntityFactory> agentShortEntityFactoryProvider;

  private final Provider<AgentEntityFactory> agentEntityFactoryProvider;

  private final Provider<LinkedMessageInfoFactory> linkedMessageInfoFactoryProvider;

  // The log service is the last parameter in every signature, so get resolves it after all
  // repositories and factories.
  private final Provider<ILogService> logServiceProvider;

  // Private, so create is the only way to obtain this factory; its parameter list mirrors create
  // and newInstance one to one.
  private AuthRepository_Factory(Provider<DatabaseService> dbServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider,
      Provider<IPinnedRepository> pinnedRepositoryProvider,
      Provider<IMentionsRepository> mentionsRepositoryProvider,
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
    this.mentionsRepositoryProvider = mentionsRepositoryProvider;
    this.contextProvider = contextProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.fileRepositoryProvider = fileRepositoryProvider;
    this.agentShortEntityFactoryProvider = agentShortEntityFactoryProvider;
    this.agentEntityFactoryProvider = agentEntityFactoryProvider;
    this.linkedMessageInfoFactoryProvider = linkedMessageInfoFactoryProvider;
    this.logServiceProvider = logServiceProvider;
  }

  // This class keeps no instance, so two calls return two separate AuthRepository objects, each
  // with whatever values the providers give at that moment.
  @Override
  public AuthRepository get() {
    // All fifteen providers are resolved before the constructor runs, left to right in the listed
    // order. If one provider throws, construction stops and none of the later providers is
    // queried.
    return newInstance(dbServiceProvider.get(), connectApiServiceProvider.get(), agentRepositoryProvider.get(), p2pMessagesRepositoryProvider.get(), supportLineMessageRepositoryProvider.get(), conferenceMessageRepositoryProvider.get(), pinnedRepositoryProvider.get(), mentionsRepositoryProvider.get(), contextProvider.get(), currentUserRepositoryProvider.get(), fileRepositoryProvider.get(), agentShortEntityFactoryProvider.get(), agentEntityFactoryProvider.get(), linkedMessageInfoFactoryProvider.get(), logServiceProvider.get());
  }

  // Takes one provider per dependency in the same order as the constructor, because every later
  // call passes them positionally.
  public static AuthRepository_Factory create(Provider<DatabaseService> dbServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider,
      Provider<IPinnedRepository> pinnedRepositoryProvider,
      Provider<IMentionsRepository> mentionsRepositoryProvider,
      Provider<IApplicationContext> contextProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<AgentShortEntityFactory> agentShortEntityFactoryProvider,
      Provider<AgentEntityFactory> agentEntityFactoryProvider,
      Provider<LinkedMessageInfoFactory> linkedMessageInfoFactoryProvider,
      Provider<ILogService> logServiceProvider) {
    return new AuthRepository_Factory(dbServiceProvider, connectApiServiceProvider, agentRepositoryProvider, p2pMessagesRepositoryProvider, supportLineMessageRepositoryProvider, conferenceMessageRepositoryProvider, pinnedRepositoryProvider, mentionsRepositoryProvider, contextProvider, currentUserRepositoryProvider, fileRepositoryProvider, agentShortEntityFactoryProvider, agentEntityFactoryProvider, linkedMessageInfoFactoryProvider, logServiceProvider);
  }

  // Builds the repository directly from already resolved values, which lets a caller supply each
  // dependency itself, such as its own implementations of the repository interfaces.
  public static AuthRepository newInstance(DatabaseService dbService,
      ConnectApiService connectApiService, IAgentRepository agentRepository,
      IP2PMessagesRepository p2pMessagesRepository,
      ISupportLineMessageRepository supportLineMessageRepository,
      IConferenceMessageRepository conferenceMessageRepository, IPinnedRepository pinnedRepository,
      IMentionsRepository mentionsRepository, IApplicationContext context,
      ICurrentUserRepository currentUserRepository, IFileRepository fileRepository,
      AgentShortEntityFactory agentShortEntityFactory, AgentEntityFactory agentEntityFactory,
      LinkedMessageInfoFactory linkedMessageInfoFactory, ILogService logService) {
    // Arguments pass straight through in parameter order. Adding or reordering an AuthRepository
    // dependency therefore means changing the fields, the constructor, create, get and this call
    // together.
    return new AuthRepository(dbService, connectApiService, agentRepository, p2pMessagesRepository, supportLineMessageRepository, conferenceMessageRepository, pinnedRepository, mentionsRepository, context, currentUserRepository, fileRepository, agentShortEntityFactory, agentEntityFactory, linkedMessageInfoFactory, logService);
  }
}
