/*
 * Builds P2PMessagesRepository instances for Dagger from fourteen dependencies: the same first
 * thirteen, in the same order, as the conference message factory, with a P2P file message entity
 * factory in last place. create keeps one Provider per dependency; each get resolves all fourteen
 * providers and passes the results to newInstance, which invokes the repository constructor. Only
 * the provider references are held between calls, and they never change after construction.
 */
package com.fenteno.desktop.core.data.repositories.messages.p2p;

import com.fenteno.desktop.core.data.factory.ConferenceMessageEntityFactory;
import com.fenteno.desktop.core.data.factory.LastReadMessageEntityFactory;
import com.fenteno.desktop.core.data.factory.LinkedMessageInfoFactory;
import com.fenteno.desktop.core.data.factory.P2PFileMessageEntityFactory;
import com.fenteno.desktop.core.data.factory.P2PMessageEntityFactory;
import com.fenteno.desktop.core.data.factory.SupportLineMessageEntityFactory;
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.file.IFileRepository;
import com.fenteno.desktop.core.data.repositories.pinned.IPinnedRepository;
import com.fenteno.desktop.core.data.services.api.ConnectApiService;
import com.fenteno.desktop.core.data.services.database.DatabaseService;
import com.fenteno.desktop.core.data.services.xmpp.IXmppService;
import com.fenteno.desktop.logger.ILogService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Both metadata annotations are empty, so the binding carries no scope or qualifier name.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "cast"
})
public final class P2PMessagesRepository_Factory implements Factory<P2PMessagesRepository> {
  // One final provider per constructor argument of P2PMessagesRepository; none holds a resolved
  // value, so whatever a provider returns at get time is what the repository receives.
  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<ConnectApiService> connectApiServiceProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<IFileRepository> fileRepositoryProvider;

  private final Provider<IPinnedRepository> pinnedRepositoryProvider;

  private final Provider<IXmppService> xmppServiceProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<LastReadMessageEntityFactory> lastReadMessageEntityFactoryProvider;

  private final Provider<LinkedMessageInfoFactory> linkedMessageInfoFactoryProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<P2PMessageEntityFactory> p2pMessageEntityFactoryProvider;

  private final Provider<SupportLineMessageEntityFactory> supportLineMessageEntityFactoryProvider;

  private final Provider<ConferenceMessageEntityFactory> conferenceMessageEntityFactoryProvider;

  // Supplies the final argument, the P2P file message entity factory, which is the only dependency
  // not shared with the conference message factory.
  private final Provider<P2PFileMessageEntityFactory> p2PFileMessageEntityFactoryProvider;

  // Reachable only through create; keep its parameter list in the same order as create, the field
  // assignments and the newInstance call in get.
  private P2PMessagesRepository_Factory(Provider<DatabaseService> dbServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<IPinnedRepository> pinnedRepositoryProvider,
      Provider<IXmppService> xmppServiceProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<LastReadMessageEntityFactory> lastReadMessageEntityFactoryProvider,
      Provider<LinkedMessageInfoFactory> linkedMessageInfoFactoryProvider,
      Provider<ILogService> logServiceProvider,
      Provider<P2PMessageEntityFactory> p2pMessageEntityFactoryProvider,
      Provider<SupportLineMessageEntityFactory> supportLineMessageEntityFactoryProvider,
      Provider<ConferenceMessageEntityFactory> conferenceMessageEntityFactoryProvider,
      Provider<P2PFileMessageEntityFactory> p2PFileMessageEntityFactoryProvider) {
    this.dbServiceProvider = dbServiceProvider;
    this.connectApiServiceProvider = connectApiServiceProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.fileRepositoryProvider = fileRepositoryProvider;
    this.pinnedRepositoryProvider = pinnedRepositoryProvider;
    this.xmppServiceProvider = xmppServiceProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.lastReadMessageEntityFactoryProvider = lastReadMessageEntityFactoryProvider;
    this.linkedMessageInfoFactoryProvider = linkedMessageInfoFactoryProvider;
    this.logServiceProvider = logServiceProvider;
    this.p2pMessageEntityFactoryProvider = p2pMessageEntityFactoryProvider;
    this.supportLineMessageEntityFactoryProvider = supportLineMessageEntityFactoryProvider;
    this.conferenceMessageEntityFactoryProvider = conferenceMessageEntityFactoryProvider;
    // Like every other field, assigned as given with no null check; a null provider fails only
    // when get dereferences it.
    this.p2PFileMessageEntityFactoryProvider = p2PFileMessageEntityFactoryProvider;
  }

  // Each call resolves all fourteen providers once, left to right, then constructs a new
  // P2PMessagesRepository; for example, two get calls produce two repositories even if the
  // providers return the same objects. If a provider throws, the later providers are not asked and
  // nothing is built.
  @Override
  public P2PMessagesRepository get() {
    return newInstance(dbServiceProvider.get(), connectApiServiceProvider.get(), agentRepositoryProvider.get(), fileRepositoryProvider.get(), pinnedRepositoryProvider.get(), xmppServiceProvider.get(), currentUserRepositoryProvider.get(), lastReadMessageEntityFactoryProvider.get(), linkedMessageInfoFactoryProvider.get(), logServiceProvider.get(), p2pMessageEntityFactoryProvider.get(), supportLineMessageEntityFactoryProvider.get(), conferenceMessageEntityFactoryProvider.get(), p2PFileMessageEntityFactoryProvider.get());
  }

  // Creates the factory without touching any provider, so wiring up the dependency graph does not
  // resolve any dependency.
  public static P2PMessagesRepository_Factory create(
      Provider<DatabaseService> dbServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<IPinnedRepository> pinnedRepositoryProvider,
      Provider<IXmppService> xmppServiceProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<LastReadMessageEntityFactory> lastReadMessageEntityFactoryProvider,
      Provider<LinkedMessageInfoFactory> linkedMessageInfoFactoryProvider,
      Provider<ILogService> logServiceProvider,
      Provider<P2PMessageEntityFactory> p2pMessageEntityFactoryProvider,
      Provider<SupportLineMessageEntityFactory> supportLineMessageEntityFactoryProvider,
      Provider<ConferenceMessageEntityFactory> conferenceMessageEntityFactoryProvider,
      Provider<P2PFileMessageEntityFactory> p2PFileMessageEntityFactoryProvider) {
    // Hands the providers over unchanged and in the order received.
    return new P2PMessagesRepository_Factory(dbServiceProvider, connectApiServiceProvider, agentRepositoryProvider, fileRepositoryProvider, pinnedRepositoryProvider, xmppServiceProvider, currentUserRepositoryProvider, lastReadMessageEntityFactoryProvider, linkedMessageInfoFactoryProvider, logServiceProvider, p2pMessageEntityFactoryProvider, supportLineMessageEntityFactoryProvider, conferenceMessageEntityFactoryProvider, p2PFileMessageEntityFactoryProvider);
  }

  // Direct constructor call with resolved arguments, used by get and open to callers that already
  // hold the dependencies; positions must line up with the P2PMessagesRepository constructor,
  // whose last parameter takes the P2P file factory.
  public static P2PMessagesRepository newInstance(DatabaseService dbService,
      ConnectApiService connectApiService, IAgentRepository agentRepository,
      IFileRepository fileRepository, IPinnedRepository pinnedRepository, IXmppService xmppService,
      ICurrentUserRepository currentUserRepository,
      LastReadMessageEntityFactory lastReadMessageEntityFactory,
      LinkedMessageInfoFactory linkedMessageInfoFactory, ILogService logService,
      P2PMessageEntityFactory p2pMessageEntityFactory,
      SupportLineMessageEntityFactory supportLineMessageEntityFactory,
      ConferenceMessageEntityFactory conferenceMessageEntityFactory,
      P2PFileMessageEntityFactory p2PFileMessageEntityFactory) {
    return new P2PMessagesRepository(dbService, connectApiService, agentRepository, fileRepository, pinnedRepository, xmppService, currentUserRepository, lastReadMessageEntityFactory, linkedMessageInfoFactory, logService, p2pMessageEntityFactory, supportLineMessageEntityFactory, conferenceMessageEntityFactory, p2PFileMessageEntityFactory);
  }
}
