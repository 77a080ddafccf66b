/*
 * Builds ConferenceMessageRepository objects for Dagger from eighteen providers: services, other
 * repositories by their interfaces, entity factories, logging and locale. create() stores the
 * providers without resolving them. Each get() queries all eighteen in order and passes the
 * results through newInstance to the repository constructor. No repository is cached here, so each
 * get() call constructs a new one. Because the dependencies are declared by interface, the graph's
 * bindings decide which agent, file, pinned, mention, department, reaction and current-user
 * implementations the repository receives.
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
import com.fenteno.desktop.core.data.repositories.department.IDepartmentRepository;
import com.fenteno.desktop.core.data.repositories.file.IFileRepository;
import com.fenteno.desktop.core.data.repositories.mentions.IMentionsRepository;
import com.fenteno.desktop.core.data.repositories.pinned.IPinnedRepository;
import com.fenteno.desktop.core.data.repositories.reactions.IReactionsRepository;
import com.fenteno.desktop.core.data.services.api.ConnectApiService;
import com.fenteno.desktop.core.data.services.database.DatabaseService;
import com.fenteno.desktop.core.data.services.xmpp.IXmppService;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ConferenceMessageRepository_Factory implements Factory<ConferenceMessageRepository> {
  /**
   * The providers are final and set once by the constructor. They are resolved only inside get(),
   * so building the factory costs nothing and never triggers construction of the dependency graph.
   */
  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<ConnectApiService> connectApiServiceProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<IFileRepository> fileRepositoryProvider;

  private final Provider<IPinnedRepository> pinnedRepositoryProvider;

  /**
   * Typed by the IMentionsRepository interface, so this factory does not call
   * MentionsRepository_Factory directly. Whatever binding the graph supplies for that interface is
   * what get() receives.
   */
  private final Provider<IMentionsRepository> mentionsRepositoryProvider;

  private final Provider<IDepartmentRepository> departmentRepositoryProvider;

  private final Provider<IReactionsRepository> reactionsRepositoryProvider;

  private final Provider<IXmppService> xmppServiceProvider;

  /**
   * Typed by ICurrentUserRepository, so the concrete current-user repository comes from the
   * graph's binding for that interface, not from a direct reference to its factory.
   */
  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<LastReadMessageEntityFactory> lastReadMessageEntityFactoryProvider;

  private final Provider<LinkedMessageInfoFactory> linkedMessageInfoFactoryProvider;

  private final Provider<ILogService> logServiceProvider;

  /**
   * Named as a locale service but typed as ILocale. get() passes it as the localeService argument,
   * in the fourteenth position.
   */
  private final Provider<ILocale> localeServiceProvider;

  private final Provider<P2PMessageEntityFactory> p2pMessageEntityFactoryProvider;

  private final Provider<SupportLineMessageEntityFactory> supportLineMessageEntityFactoryProvider;

  private final Provider<ConferenceMessageEntityFactory> conferenceMessageEntityFactoryProvider;

  private final Provider<ConferenceFileMessageEntityFactory> conferenceFileMessageEntityFactoryProvider;

  /**
   * Private, so create() is the only way to build a factory. The providers are stored without null
   * checks, so a null one fails with a NullPointerException only when get() calls it.
   */
  private ConferenceMessageRepository_Factory(Provider<DatabaseService> dbServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<IPinnedRepository> pinnedRepositoryProvider,
      Provider<IMentionsRepository> mentionsRepositoryProvider,
      Provider<IDepartmentRepository> departmentRepositoryProvider,
      Provider<IReactionsRepository> reactionsRepositoryProvider,
      Provider<IXmppService> xmppServiceProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<LastReadMessageEntityFactory> lastReadMessageEntityFactoryProvider,
      Provider<LinkedMessageInfoFactory> linkedMessageInfoFactoryProvider,
      Provider<ILogService> logServiceProvider, Provider<ILocale> localeServiceProvider,
      Provider<P2PMessageEntityFactory> p2pMessageEntityFactoryProvider,
      Provider<SupportLineMessageEntityFactory> supportLineMessageEntityFactoryProvider,
      Provider<ConferenceMessageEntityFactory> conferenceMessageEntityFactoryProvider,
      Provider<ConferenceFileMessageEntityFactory> conferenceFileMessageEntityFactoryProvider) {
    this.dbServiceProvider = dbServiceProvider;
    this.connectApiServiceProvider = connectApiServiceProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.fileRepositoryProvider = fileRepositoryProvider;
    this.pinnedRepositoryProvider = pinnedRepositoryProvider;
    this.mentionsRepositoryProvider = mentionsRepositoryProvider;
    this.departmentRepositoryProvider = departmentRepositoryProvider;
    this.reactionsRepositoryProvider = reactionsRepositoryProvider;
    this.xmppServiceProvider = xmppServiceProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.lastReadMessageEntityFactoryProvider = lastReadMessageEntityFactoryProvider;
    this.linkedMessageInfoFactoryProvider = linkedMessageInfoFactoryProvider;
    this.logServiceProvider = logServiceProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.p2pMessageEntityFactoryProvider = p2pMessageEntityFactoryProvider;
    this.supportLineMessageEntityFactoryProvider = supportLineMessageEntityFactoryProvider;
    this.conferenceMessageEntityFactoryProvider = conferenceMessageEntityFactoryProvider;
    this.conferenceFileMessageEntityFactoryProvider = conferenceFileMessageEntityFactoryProvider;
  }

  @Override
  public ConferenceMessageRepository get() {
    // The arguments are evaluated left to right, so the database service provider is queried first
    // and the conference file message entity factory provider last. If any provider throws, the
    // remaining ones are skipped and no repository is created. Each provider is queried on every
    // call, so whether two calls share a dependency instance depends on that provider, not on this
    // factory.
    return newInstance(dbServiceProvider.get(), connectApiServiceProvider.get(), agentRepositoryProvider.get(), fileRepositoryProvider.get(), pinnedRepositoryProvider.get(), mentionsRepositoryProvider.get(), departmentRepositoryProvider.get(), reactionsRepositoryProvider.get(), xmppServiceProvider.get(), currentUserRepositoryProvider.get(), lastReadMessageEntityFactoryProvider.get(), linkedMessageInfoFactoryProvider.get(), logServiceProvider.get(), localeServiceProvider.get(), p2pMessageEntityFactoryProvider.get(), supportLineMessageEntityFactoryProvider.get(), conferenceMessageEntityFactoryProvider.get(), conferenceFileMessageEntityFactoryProvider.get());
  }

  /**
   * Static entry point for wiring. Its eighteen parameters follow the same order as the private
   * constructor and the fields, and they are forwarded unchanged.
   */
  public static ConferenceMessageRepository_Factory create(
      Provider<DatabaseService> dbServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<IPinnedRepository> pinnedRepositoryProvider,
      Provider<IMentionsRepository> mentionsRepositoryProvider,
      Provider<IDepartmentRepository> departmentRepositoryProvider,
      Provider<IReactionsRepository> reactionsRepositoryProvider,
      Provider<IXmppService> xmppServiceProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<LastReadMessageEntityFactory> lastReadMessageEntityFactoryProvider,
      Provider<LinkedMessageInfoFactory> linkedMessageInfoFactoryProvider,
      Provider<ILogService> logServiceProvider, Provider<ILocale> localeServiceProvider,
      Provider<P2PMessageEntityFactory> p2pMessageEntityFactoryProvider,
      Provider<SupportLineMessageEntityFactory> supportLineMessageEntityFactoryProvider,
      Provider<ConferenceMessageEntityFactory> conferenceMessageEntityFactoryProvider,
      Provider<ConferenceFileMessageEntityFactory> conferenceFileMessageEntityFactoryProvider) {
    return new ConferenceMessageRepository_Factory(dbServiceProvider, connectApiServiceProvider, agentRepositoryProvider, fileRepositoryProvider, pinnedRepositoryProvider, mentionsRepositoryProvider, departmentRepositoryProvider, reactionsRepositoryProvider, xmppServiceProvider, currentUserRepositoryProvider, lastReadMessageEntityFactoryProvider, linkedMessageInfoFactoryProvider, logServiceProvider, localeServiceProvider, p2pMessageEntityFactoryProvider, supportLineMessageEntityFactoryProvider, conferenceMessageEntityFactoryProvider, conferenceFileMessageEntityFactoryProvider);
  }

  /**
   * Accepts resolved dependencies directly, so code holding the objects can build a repository
   * without providers. The order must match the ConferenceMessageRepository constructor. All
   * eighteen parameter types are distinct, so reordering two arguments breaks compilation instead
   * of passing, say, the P2P message entity factory where the support-line one is expected.
   */
  public static ConferenceMessageRepository newInstance(DatabaseService dbService,
      ConnectApiService connectApiService, IAgentRepository agentRepository,
      IFileRepository fileRepository, IPinnedRepository pinnedRepository,
      IMentionsRepository mentionsRepository, IDepartmentRepository departmentRepository,
      IReactionsRepository reactionsRepository, IXmppService xmppService,
      ICurrentUserRepository currentUserRepository,
      LastReadMessageEntityFactory lastReadMessageEntityFactory,
      LinkedMessageInfoFactory linkedMessageInfoFactory, ILogService logService,
      ILocale localeService, P2PMessageEntityFactory p2pMessageEntityFactory,
      SupportLineMessageEntityFactory supportLineMessageEntityFactory,
      ConferenceMessageEntityFactory conferenceMessageEntityFactory,
      ConferenceFileMessageEntityFactory conferenceFileMessageEntityFactory) {
    return new ConferenceMessageRepository(dbService, connectApiService, agentRepository, fileRepository, pinnedRepository, mentionsRepository, departmentRepository, reactionsRepository, xmppService, currentUserRepository, lastReadMessageEntityFactory, linkedMessageInfoFactory, logService, localeService, p2pMessageEntityFactory, supportLineMessageEntityFactory, conferenceMessageEntityFactory, conferenceFileMessageEntityFactory);
  }
}
