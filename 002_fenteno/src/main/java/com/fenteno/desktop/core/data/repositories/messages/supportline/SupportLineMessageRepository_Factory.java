/*
 * Builds SupportLineMessageRepository objects for Dagger from eighteen dependencies, each held
 * behind a Provider. create wraps the providers in a factory without calling them. Each get() then
 * asks every provider for one value, in constructor order, and passes the values to newInstance,
 * which runs the repository constructor. The factory keeps no state beyond those final provider
 * references, so each get() produces a separate repository object. Its dependency list matches the
 * P2P messages repository factory's except for the last slot, which takes a
 * SupportLineFileMessageEntityFactory.
 */
package com.fenteno.desktop.core.data.repositories.messages.supportline;

import com.fenteno.desktop.core.data.factory.ConferenceMessageEntityFactory;
import com.fenteno.desktop.core.data.factory.LastReadMessageEntityFactory;
import com.fenteno.desktop.core.data.factory.LinkedMessageInfoFactory;
import com.fenteno.desktop.core.data.factory.P2PMessageEntityFactory;
import com.fenteno.desktop.core.data.factory.SupportLineFileMessageEntityFactory;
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
 * The empty scope and qualifier metadata mean this binding is neither scoped nor qualified,
 * consistent with get() constructing a new repository on every request.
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
public final class SupportLineMessageRepository_Factory implements Factory<SupportLineMessageRepository> {
  // All eighteen provider fields are assigned once in the constructor and read only in get(), in
  // the order the repository constructor declares its parameters.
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

  // This repository also receives the P2P and conference message entity factories alongside the
  // support-line one, and each goes to its own constructor parameter by position.
  private final Provider<P2PMessageEntityFactory> p2pMessageEntityFactoryProvider;

  private final Provider<SupportLineMessageEntityFactory> supportLineMessageEntityFactoryProvider;

  private final Provider<ConferenceMessageEntityFactory> conferenceMessageEntityFactoryProvider;

  // The only provider that differs from the P2P repository factory's set; it supplies the final
  // constructor argument, in the slot where that factory passes its P2P file-message factory.
  private final Provider<SupportLineFileMessageEntityFactory> supportLineFileMessageEntityFactoryProvider;

  // Reachable only through create. It stores the providers as given and calls none of them, so
  // building a factory triggers no dependency construction and no validation.
  private SupportLineMessageRepository_Factory(Provider<DatabaseService> dbServiceProvider,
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
      Provider<SupportLineFileMessageEntityFactory> supportLineFileMessageEntityFactoryProvider) {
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
    this.supportLineFileMessageEntityFactoryProvider = supportLineFileMessageEntityFactoryProvider;
  }

  // Resolves all eighteen providers on each call and returns a newly constructed repository. Any
  // sharing of dependencies between repositories comes from the providers, not from this factory.
  @Override
  public SupportLineMessageRepository get() {
    // Arguments are evaluated left to right, so dbServiceProvider is asked first and
    // supportLineFileMessageEntityFactoryProvider last. An exception from any provider stops the
    // later ones from being called, and no repository is created.
    return newInstance(dbServiceProvider.get(), connectApiServiceProvider.get(), agentRepositoryProvider.get(), fileRepositoryProvider.get(), pinnedRepositoryProvider.get(), mentionsRepositoryProvider.get(), departmentRepositoryProvider.get(), reactionsRepositoryProvider.get(), xmppServiceProvider.get(), currentUserRepositoryProvider.get(), lastReadMessageEntityFactoryProvider.get(), linkedMessageInfoFactoryProvider.get(), logServiceProvider.get(), localeServiceProvider.get(), p2pMessageEntityFactoryProvider.get(), supportLineMessageEntityFactoryProvider.get(), conferenceMessageEntityFactoryProvider.get(), supportLineFileMessageEntityFactoryProvider.get());
  }

  // Static wiring entry point that passes the eighteen providers unchanged, and in the same order,
  // to the private constructor. Changing the repository's dependencies requires matching edits
  // here, in the constructor, in get() and in newInstance.
  public static SupportLineMessageRepository_Factory create(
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
      Provider<SupportLineFileMessageEntityFactory> supportLineFileMessageEntityFactoryProvider) {
    // Each call yields a new factory instance. Because the factory stores only these references,
    // factories built from identical providers behave identically.
    return new SupportLineMessageRepository_Factory(dbServiceProvider, connectApiServiceProvider, agentRepositoryProvider, fileRepositoryProvider, pinnedRepositoryProvider, mentionsRepositoryProvider, departmentRepositoryProvider, reactionsRepositoryProvider, xmppServiceProvider, currentUserRepositoryProvider, lastReadMessageEntityFactoryProvider, linkedMessageInfoFactoryProvider, logServiceProvider, localeServiceProvider, p2pMessageEntityFactoryProvider, supportLineMessageEntityFactoryProvider, conferenceMessageEntityFactoryProvider, supportLineFileMessageEntityFactoryProvider);
  }

  // Builds a repository directly from already-resolved instances without any provider. get()
  // routes through this method, so provider-based and direct construction stay the same.
  public static SupportLineMessageRepository newInstance(DatabaseService dbService,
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
      SupportLineFileMessageEntityFactory supportLineFileMessageEntityFactory) {
    // Values are bound to the repository constructor purely by position, so this list must follow
    // that constructor's parameter order exactly.
    return new SupportLineMessageRepository(dbService, connectApiService, agentRepository, fileRepository, pinnedRepository, mentionsRepository, departmentRepository, reactionsRepository, xmppService, currentUserRepository, lastReadMessageEntityFactory, linkedMessageInfoFactory, logService, localeService, p2pMessageEntityFactory, supportLineMessageEntityFactory, conferenceMessageEntityFactory, supportLineFileMessageEntityFactory);
  }
}
