/*
 * Builds IConferenceRepository objects for Dagger by resolving seven providers and passing their
 * values to RepositoryModule.provideConferencesRepository. One of those inputs is an
 * IConferenceMessageRepository, the type built by
 * RepositoryModule_ProvideConferenceMessageRepositoryFactory, so that repository is resolved
 * before this one is constructed. The constructor and create() only store references. Each get()
 * resolves every provider afresh, calls the module, and turns a null result into a
 * NullPointerException.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.data.repositories.conference.IConferenceRepository;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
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
 * Nothing is cached here despite the LogicScope metadata. Two get() calls run the module method
 * twice and can return two distinct repositories.
 */
@QualifierMetadata
@ScopeMetadata("com.fenteno.desktop.di.scopes.LogicScope")
@DaggerGenerated
public final class RepositoryModule_ProvideConferencesRepositoryFactory implements Factory<IConferenceRepository> {
  private final RepositoryModule module;

  private final Provider<ConnectApiService> connectApiServiceProvider;

  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<XmppService> xmppServiceProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  /**
   * Whatever this provider returns on a given call is what the new conference repository receives;
   * this class adds no sharing of its own.
   */
  private final Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider;

  private final Provider<IPinnedRepository> pinnedRepositoryProvider;

  /**
   * The constructor stores references only. It calls no provider and checks no argument for null,
   * so a null provider would surface as a NullPointerException at the first get().
   */
  public RepositoryModule_ProvideConferencesRepositoryFactory(RepositoryModule module,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<DatabaseService> dbServiceProvider, Provider<XmppService> xmppServiceProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider,
      Provider<IPinnedRepository> pinnedRepositoryProvider) {
    this.module = module;
    this.connectApiServiceProvider = connectApiServiceProvider;
    this.dbServiceProvider = dbServiceProvider;
    this.xmppServiceProvider = xmppServiceProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.conferenceMessageRepositoryProvider = conferenceMessageRepositoryProvider;
    this.pinnedRepositoryProvider = pinnedRepositoryProvider;
  }

  @Override
  public IConferenceRepository get() {
    // The order here is connect API, database, XMPP, current user, agent, conference messages,
    // pinned, unlike the database-first order in the message factory. It mirrors
    // provideConferencesRepository's parameters, and providers are asked left to right.
    return provideConferencesRepository(module, connectApiServiceProvider.get(), dbServiceProvider.get(), xmppServiceProvider.get(), currentUserRepositoryProvider.get(), agentRepositoryProvider.get(), conferenceMessageRepositoryProvider.get(), pinnedRepositoryProvider.get());
  }

  public static RepositoryModule_ProvideConferencesRepositoryFactory create(
      RepositoryModule module, Provider<ConnectApiService> connectApiServiceProvider,
      Provider<DatabaseService> dbServiceProvider, Provider<XmppService> xmppServiceProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider,
      Provider<IPinnedRepository> pinnedRepositoryProvider) {
    return new RepositoryModule_ProvideConferencesRepositoryFactory(module, connectApiServiceProvider, dbServiceProvider, xmppServiceProvider, currentUserRepositoryProvider, agentRepositoryProvider, conferenceMessageRepositoryProvider, pinnedRepositoryProvider);
  }

  /**
   * A caller holding the seven values directly gets the same module call and the same null check
   * as get(), without any providers.
   */
  public static IConferenceRepository provideConferencesRepository(RepositoryModule instance,
      ConnectApiService connectApiService, DatabaseService dbService, XmppService xmppService,
      ICurrentUserRepository currentUserRepository, IAgentRepository agentRepository,
      IConferenceMessageRepository conferenceMessageRepository,
      IPinnedRepository pinnedRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideConferencesRepository(connectApiService, dbService, xmppService, currentUserRepository, agentRepository, conferenceMessageRepository, pinnedRepository));
  }
}
