/*
 * Builds ConferenceMessageRepository instances for Dagger from fourteen dependencies: database and
 * API services, the agent, file, pinned and current-user repositories, the XMPP and log services,
 * and six message-related factories. create stores one Provider per dependency through the private
 * constructor; get then pulls a value from every provider and hands them, in a fixed order, to
 * newInstance, which calls the repository constructor. Between calls the instance holds only these
 * final provider references, so get can be called repeatedly. Its dependency list differs from the
 * P2P messages factory's only in the last entry, the conference file message entity factory.
 */
package com.fenteno.desktop.core.data.repositories.messages.conference;

import com.fenteno.desktop.core.data.factory.ConferenceFileMessageEntityFactory;
import com.fenteno.desktop.core.data.factory.ConferenceMessageEntityFactory;
import com.fenteno.desktop.core.data.factory.LastReadMessageEntityFactory;
import com.fenteno.desktop.core.data.factory.LinkedMessageInfoFactory;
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
 * The scope and qualifier metadata annotations list no values, so nothing here names a scope or
 * qualifier for this binding.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "cast"
})
public final class ConferenceMessageRepository_Factory implements Factory<ConferenceMessageRepository> {
  // Each field holds the supplier for one constructor argument; all are final, set once in the
  // constructor, and none caches a resolved value.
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

  private final Provider<ConferenceFileMessageEntityFactory> conferenceFileMessageEntityFactoryProvider;

  // Private, so instances come only from create; the parameter order here matches create, get and
  // newInstance, and changing one of these lists means changing all four together.
  private ConferenceMessageRepository_Factory(Provider<DatabaseService> dbServiceProvider,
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
      Provider<ConferenceFileMessageEntityFactory> conferenceFileMessageEntityFactoryProvider) {
    // Plain assignment with no null check, so a null provider surfaces only when get calls it.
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
    this.conferenceFileMessageEntityFactoryProvider = conferenceFileMessageEntityFactoryProvider;
  }

  // Calls every provider's get exactly once per invocation, left to right as Java evaluates
  // arguments, so the database service is resolved first and the conference file message factory
  // last. A provider that throws stops the call before later providers are resolved and before any
  // repository exists. No result is stored, so two get calls yield two separate repository
  // objects.
  @Override
  public ConferenceMessageRepository get() {
    return newInstance(dbServiceProvider.get(), connectApiServiceProvider.get(), agentRepositoryProvider.get(), fileRepositoryProvider.get(), pinnedRepositoryProvider.get(), xmppServiceProvider.get(), currentUserRepositoryProvider.get(), lastReadMessageEntityFactoryProvider.get(), linkedMessageInfoFactoryProvider.get(), logServiceProvider.get(), p2pMessageEntityFactoryProvider.get(), supportLineMessageEntityFactoryProvider.get(), conferenceMessageEntityFactoryProvider.get(), conferenceFileMessageEntityFactoryProvider.get());
  }

  // Static entry point for building the factory; it only forwards the fourteen providers without
  // calling any of them, so no dependency is resolved until get runs.
  public static ConferenceMessageRepository_Factory create(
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
      Provider<ConferenceFileMessageEntityFactory> conferenceFileMessageEntityFactoryProvider) {
    // Returns a new factory on each call; callers that want one shared factory must keep the
    // returned object.
    return new ConferenceMessageRepository_Factory(dbServiceProvider, connectApiServiceProvider, agentRepositoryProvider, fileRepositoryProvider, pinnedRepositoryProvider, xmppServiceProvider, currentUserRepositoryProvider, lastReadMessageEntityFactoryProvider, linkedMessageInfoFactoryProvider, logServiceProvider, p2pMessageEntityFactoryProvider, supportLineMessageEntityFactoryProvider, conferenceMessageEntityFactoryProvider, conferenceFileMessageEntityFactoryProvider);
  }

  // Builds the repository straight from already-resolved values, without providers; get delegates
  // here, and other code can call it to supply dependencies by hand. The argument order must match
  // the ConferenceMessageRepository constructor, position by position.
  public static ConferenceMessageRepository newInstance(DatabaseService dbService,
      ConnectApiService connectApiService, IAgentRepository agentRepository,
      IFileRepository fileRepository, IPinnedRepository pinnedRepository,
      IXmppService xmppService, ICurrentUserRepository currentUserRepository,
      LastReadMessageEntityFactory lastReadMessageEntityFactory,
      LinkedMessageInfoFactory linkedMessageInfoFactory, ILogService logService,
      P2PMessageEntityFactory p2pMessageEntityFactory,
      SupportLineMessageEntityFactory supportLineMessageEntityFactory,
      ConferenceMessageEntityFactory conferenceMessageEntityFactory,
      ConferenceFileMessageEntityFactory conferenceFileMessageEntityFactory) {
    return new ConferenceMessageRepository(dbService, connectApiService, agentRepository, fileRepository, pinnedRepository, xmppService, currentUserRepository, lastReadMessageEntityFactory, linkedMessageInfoFactory, logService, p2pMessageEntityFactory, supportLineMessageEntityFactory, conferenceMessageEntityFactory, conferenceFileMessageEntityFactory);
  }
}
