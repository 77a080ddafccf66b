/*
 * Assembles IP2PMessagesRepository for the LogicScope graph from seven dependencies: the database
 * and connect API services, the agent, file, current-user and pinned repositories, and the XMPP
 * service. The component builds the factory with create. Each get resolves all seven providers and
 * passes the results, with the stored module, to the static provideP2PRepository, which calls the
 * module and rejects a null return. IFileRepository and IPinnedRepository are types that other
 * factories in this package produce, so one get can set off further provider calls. None of the
 * results are kept by this class.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.repositories.file.IFileRepository;
import com.fenteno.desktop.data.repositories.messages.p2p.IP2PMessagesRepository;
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

@ScopeMetadata("com.fenteno.desktop.di.scopes.LogicScope")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class RepositoryModule_ProvideP2PRepositoryFactory implements Factory<IP2PMessagesRepository> {
  private final RepositoryModule module;

  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<ConnectApiService> connectApiServiceProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<IFileRepository> fileRepositoryProvider;

  private final Provider<XmppService> xmppServiceProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IPinnedRepository> pinnedRepositoryProvider;

  // The seven providers each carry a different type argument, so swapping two of them here or in
  // create fails to compile rather than wiring the wrong dependency.
  public RepositoryModule_ProvideP2PRepositoryFactory(RepositoryModule module,
      Provider<DatabaseService> dbServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<XmppService> xmppServiceProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IPinnedRepository> pinnedRepositoryProvider) {
    this.module = module;
    this.dbServiceProvider = dbServiceProvider;
    this.connectApiServiceProvider = connectApiServiceProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.fileRepositoryProvider = fileRepositoryProvider;
    this.xmppServiceProvider = xmppServiceProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.pinnedRepositoryProvider = pinnedRepositoryProvider;
  }

  @Override
  public IP2PMessagesRepository get() {
    // Arguments are evaluated left to right, so the providers run in the order database, connect
    // API, agent, file, XMPP, current user, pinned. An exception from one skips every provider
    // after it, and the module is never called.
    return provideP2PRepository(module, dbServiceProvider.get(), connectApiServiceProvider.get(), agentRepositoryProvider.get(), fileRepositoryProvider.get(), xmppServiceProvider.get(), currentUserRepositoryProvider.get(), pinnedRepositoryProvider.get());
  }

  // Only stores the providers and resolves none of them, so failures in any dependency show up
  // only when get runs.
  public static RepositoryModule_ProvideP2PRepositoryFactory create(RepositoryModule module,
      Provider<DatabaseService> dbServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<XmppService> xmppServiceProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IPinnedRepository> pinnedRepositoryProvider) {
    return new RepositoryModule_ProvideP2PRepositoryFactory(module, dbServiceProvider, connectApiServiceProvider, agentRepositoryProvider, fileRepositoryProvider, xmppServiceProvider, currentUserRepositoryProvider, pinnedRepositoryProvider);
  }

  // Can be used without providers when all seven values are already resolved; the null check
  // covers only the returned repository.
  public static IP2PMessagesRepository provideP2PRepository(RepositoryModule instance,
      DatabaseService dbService, ConnectApiService connectApiService,
      IAgentRepository agentRepository, IFileRepository fileRepository, XmppService xmppService,
      ICurrentUserRepository currentUserRepository, IPinnedRepository pinnedRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideP2PRepository(dbService, connectApiService, agentRepository, fileRepository, xmppService, currentUserRepository, pinnedRepository));
  }
}
