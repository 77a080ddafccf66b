/*
 * Builds P2PMessagesRepository objects for Dagger from eighteen dependencies, each supplied
 * through its own Provider. The static create method wraps the providers in a factory. Each later
 * get() call resolves every provider once, in a fixed order, and passes the results to
 * newInstance, which calls the repository constructor. Nothing is resolved when the factory is
 * built, so dependencies are first constructed at the first get(). Apart from its final provider
 * fields the factory keeps no state and caches nothing, so every get() returns a new repository.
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

/**
 * The empty ScopeMetadata and QualifierMetadata annotations record no scope and no qualifier for
 * this binding, which matches get() building a fresh object each time instead of reusing one.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class P2PMessagesRepository_Factory implements Factory<P2PMessagesRepository> {
  // Each provider field is set once in the constructor and only read in get(). The field order
  // mirrors the repository constructor's parameter order, which get() and newInstance rely on by
  // position.
  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<ConnectApiService> connectApiServiceProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<IFileRepository> fileRepositoryProvider;

  private final Provider<IPinnedRepository> pinnedRepositoryProvider;

  private final Provider<IMentionsRepository> mentionsRepositoryProvider;

  private final Provider<IDepartmentRepository> departmentRepositoryProvider;

  private final Provider<IReactionsRepository> reactionsRepositoryProvider;

  private final Provider<IXmppService> xmppServiceProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<LastReadMessageEntityFactory> lastReadMessageEntityFactoryProvider;

  private final Provider<LinkedMessageInfoFactory> linkedMessageInfoFactoryProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<ILocale> localeServiceProvider;

  // Two entity-factory providers differ only by a capital letter. This one feeds the
  // p2pMessageEntityFactory argument, while p2PFileMessageEntityFactoryProvider below feeds the
  // file-message factory, the last constructor argument.
  private final Provider<P2PMessageEntityFactory> p2pMessageEntityFactoryProvider;

  private final Provider<SupportLineMessageEntityFactory> supportLineMessageEntityFactoryProvider;

  private final Provider<ConferenceMessageEntityFactory> conferenceMessageEntityFactoryProvider;

  private final Provider<P2PFileMessageEntityFactory> p2PFileMessageEntityFactoryProvider;

  // Private so that create is the only way to get a factory. The providers are stored without
  // calling get(), so building the factory constructs no dependency and checks nothing.
  private P2PMessagesRepository_Factory(Provider<DatabaseService> dbServiceProvider,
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
      Provider<P2PFileMessageEntityFactory> p2PFileMessageEntityFactoryProvider) {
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
    this.p2PFileMessageEntityFactoryProvider = p2PFileMessageEntityFactoryProvider;
  }

  // Every call resolves all eighteen providers and builds a new repository. Whether repositories
  // share the dependencies themselves depends only on what those providers return.
  @Override
  public P2PMessagesRepository get() {
    // Java evaluates these arguments left to right, so dependencies are requested from
    // dbServiceProvider first through p2PFileMessageEntityFactoryProvider last. If any get()
    // throws, the later providers are not called and no repository is built.
    return newInstance(dbServiceProvider.get(), connectApiServiceProvider.get(), agentRepositoryProvider.get(), fileRepositoryProvider.get(), pinnedRepositoryProvider.get(), mentionsRepositoryProvider.get(), departmentRepositoryProvider.get(), reactionsRepositoryProvider.get(), xmppServiceProvider.get(), currentUserRepositoryProvider.get(), lastReadMessageEntityFactoryProvider.get(), linkedMessageInfoFactoryProvider.get(), logServiceProvider.get(), localeServiceProvider.get(), p2pMessageEntityFactoryProvider.get(), supportLineMessageEntityFactoryProvider.get(), conferenceMessageEntityFactoryProvider.get(), p2PFileMessageEntityFactoryProvider.get());
  }

  // Entry point for wiring the binding; it forwards the same eighteen providers, in the same
  // order, to the private constructor. Adding or reordering a dependency therefore means changing
  // this signature, the constructor, get() and newInstance together.
  public static P2PMessagesRepository_Factory create(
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
      Provider<P2PFileMessageEntityFactory> p2PFileMessageEntityFactoryProvider) {
    // Returns a new factory on each call. Two factories built from the same providers behave
    // alike, because a factory holds nothing but these references.
    return new P2PMessagesRepository_Factory(dbServiceProvider, connectApiServiceProvider, agentRepositoryProvider, fileRepositoryProvider, pinnedRepositoryProvider, mentionsRepositoryProvider, departmentRepositoryProvider, reactionsRepositoryProvider, xmppServiceProvider, currentUserRepositoryProvider, lastReadMessageEntityFactoryProvider, linkedMessageInfoFactoryProvider, logServiceProvider, localeServiceProvider, p2pMessageEntityFactoryProvider, supportLineMessageEntityFactoryProvider, conferenceMessageEntityFactoryProvider, p2PFileMessageEntityFactoryProvider);
  }

  // Lets a caller that already holds resolved instances build a repository without providers.
  // get() delegates here, so both paths construct the repository in the same way.
  public static P2PMessagesRepository newInstance(DatabaseService dbService,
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
      P2PFileMessageEntityFactory p2PFileMessageEntityFactory) {
    // The argument list must match the repository constructor's parameter order exactly, because
    // each value is bound to its parameter by position alone.
    return new P2PMessagesRepository(dbService, connectApiService, agentRepository, fileRepository, pinnedRepository, mentionsRepository, departmentRepository, reactionsRepository, xmppService, currentUserRepository, lastReadMessageEntityFactory, linkedMessageInfoFactory, logService, localeService, p2pMessageEntityFactory, supportLineMessageEntityFactory, conferenceMessageEntityFactory, p2PFileMessageEntityFactory);
  }
}
