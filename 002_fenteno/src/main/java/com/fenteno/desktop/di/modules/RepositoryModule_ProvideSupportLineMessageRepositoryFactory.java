/*
 * Supplies an ISupportLineMessageRepository by asking RepositoryModule to build one from seven
 * dependencies: a database service, an API service, and agent, file, XMPP, current-user and pinned
 * repositories. The constructor and create only record the module and one Provider per dependency,
 * and nothing is resolved at that point. Each get() pulls a value from every provider and hands
 * them to the static provideSupportLineMessageRepository, which calls the module and rejects a
 * null result. The class keeps no built instance, so any caching under the LogicScope named in its
 * metadata is left to whatever holds this factory.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.repositories.file.IFileRepository;
import com.fenteno.desktop.data.repositories.messages.supportline.ISupportLineMessageRepository;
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
    "rawtypes"
})
public final class RepositoryModule_ProvideSupportLineMessageRepositoryFactory implements Factory<ISupportLineMessageRepository> {
  // Module whose provideSupportLineMessageRepository builds the result; it is the receiver of that
  // call in the static method.
  private final RepositoryModule module;

  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<ConnectApiService> connectApiServiceProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<IFileRepository> fileRepositoryProvider;

  private final Provider<XmppService> xmppServiceProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IPinnedRepository> pinnedRepositoryProvider;

  // References are stored as given with no null checks, so a null provider only fails later, when
  // get() calls it.
  public RepositoryModule_ProvideSupportLineMessageRepositoryFactory(RepositoryModule module,
      Provider<DatabaseService> dbServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider, Provider<XmppService> xmppServiceProvider,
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
  public ISupportLineMessageRepository get() {
    // Java evaluates arguments left to right, so the providers are queried in field order from the
    // database service to the pinned repository. If one throws, the later ones are never asked and
    // the module is not called. Every call repeats all seven lookups and one module call.
    return provideSupportLineMessageRepository(module, dbServiceProvider.get(), connectApiServiceProvider.get(), agentRepositoryProvider.get(), fileRepositoryProvider.get(), xmppServiceProvider.get(), currentUserRepositoryProvider.get(), pinnedRepositoryProvider.get());
  }

  // Static counterpart of the constructor, taking the same eight arguments in the same order.
  public static RepositoryModule_ProvideSupportLineMessageRepositoryFactory create(
      RepositoryModule module, Provider<DatabaseService> dbServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider, Provider<XmppService> xmppServiceProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IPinnedRepository> pinnedRepositoryProvider) {
    return new RepositoryModule_ProvideSupportLineMessageRepositoryFactory(module, dbServiceProvider, connectApiServiceProvider, agentRepositoryProvider, fileRepositoryProvider, xmppServiceProvider, currentUserRepositoryProvider, pinnedRepositoryProvider);
  }

  // Lets a caller that already holds the seven dependencies build the repository without
  // providers; the module argument is used as the call receiver, so it must not be null.
  public static ISupportLineMessageRepository provideSupportLineMessageRepository(
      RepositoryModule instance, DatabaseService dbService, ConnectApiService connectApiService,
      IAgentRepository agentRepository, IFileRepository fileRepository, XmppService xmppService,
      ICurrentUserRepository currentUserRepository, IPinnedRepository pinnedRepository) {
    // checkNotNullFromProvides returns the module's value unchanged, or throws a
    // NullPointerException if the provide method returned null, so callers of get() never receive
    // null.
    return Preconditions.checkNotNullFromProvides(instance.provideSupportLineMessageRepository(dbService, connectApiService, agentRepository, fileRepository, xmppService, currentUserRepository, pinnedRepository));
  }
}
