/*
 * Supplies IConferenceMessageRepository objects for Dagger by taking seven dependencies from their
 * providers and passing them to RepositoryModule.provideConferenceMessageRepository. The
 * constructor and create() only store the module and the providers, so nothing is resolved until
 * get() is called. Each get() asks every provider for a value in the module method's parameter
 * order, calls the module once, and rejects a null result through Preconditions. The static
 * provideConferenceMessageRepository lets a caller that already holds the dependencies skip the
 * providers.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.repositories.file.IFileRepository;
import com.fenteno.desktop.data.repositories.messages.conference.IConferenceMessageRepository;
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

/**
 * The class holds no instance of its own, so the LogicScope recorded in the scope metadata does
 * not make get() return the same repository twice. Any reuse has to come from whatever wraps this
 * factory.
 */
@QualifierMetadata
@ScopeMetadata("com.fenteno.desktop.di.scopes.LogicScope")
@DaggerGenerated
public final class RepositoryModule_ProvideConferenceMessageRepositoryFactory implements Factory<IConferenceMessageRepository> {
  private final RepositoryModule module;

  /**
   * Each provider is read only inside get(), once per call, so a change in what a provider returns
   * shows up on the next get().
   */
  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<ConnectApiService> connectApiServiceProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<IFileRepository> fileRepositoryProvider;

  private final Provider<XmppService> xmppServiceProvider;

  /**
   * This takes the same ICurrentUserRepository type that
   * RepositoryModule_ProvideCurrentUserRepositoryFactory produces.
   */
  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IPinnedRepository> pinnedRepositoryProvider;

  /**
   * The constructor assigns fields only and invokes no provider.
   */
  public RepositoryModule_ProvideConferenceMessageRepositoryFactory(RepositoryModule module,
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
  public IConferenceMessageRepository get() {
    // Argument order must match the module method's parameters: database, connect API, agent,
    // file, XMPP, current user, pinned. Providers are asked in that order, so a provider that
    // throws stops the later ones from being asked.
    return provideConferenceMessageRepository(module, dbServiceProvider.get(), connectApiServiceProvider.get(), agentRepositoryProvider.get(), fileRepositoryProvider.get(), xmppServiceProvider.get(), currentUserRepositoryProvider.get(), pinnedRepositoryProvider.get());
  }

  public static RepositoryModule_ProvideConferenceMessageRepositoryFactory create(
      RepositoryModule module, Provider<DatabaseService> dbServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider, Provider<XmppService> xmppServiceProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IPinnedRepository> pinnedRepositoryProvider) {
    return new RepositoryModule_ProvideConferenceMessageRepositoryFactory(module, dbServiceProvider, connectApiServiceProvider, agentRepositoryProvider, fileRepositoryProvider, xmppServiceProvider, currentUserRepositoryProvider, pinnedRepositoryProvider);
  }

  public static IConferenceMessageRepository provideConferenceMessageRepository(
      RepositoryModule instance, DatabaseService dbService, ConnectApiService connectApiService,
      IAgentRepository agentRepository, IFileRepository fileRepository, XmppService xmppService,
      ICurrentUserRepository currentUserRepository, IPinnedRepository pinnedRepository) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // callers of get() never receive null from this factory.
    return Preconditions.checkNotNullFromProvides(instance.provideConferenceMessageRepository(dbService, connectApiService, agentRepository, fileRepository, xmppService, currentUserRepository, pinnedRepository));
  }
}
