/*
 * Builds a ColleagueRepository from eleven dependencies held as providers. Callers first obtain an
 * instance through create, passing one provider per dependency, and then call get. Each get call
 * asks every provider for its value and passes the results to newInstance, which calls the
 * repository constructor. The factory keeps no repository of its own, so each get returns a new
 * one. Callers that already hold the dependency objects can call newInstance directly and skip the
 * providers.
 */
package com.fenteno.desktop.core.data.repositories.colleague;

import com.fenteno.desktop.core.data.factory.CloudColleagueEntityFactory;
import com.fenteno.desktop.core.data.factory.ColleagueEntityFactory;
import com.fenteno.desktop.core.data.factory.LinkedMessageInfoFactory;
import com.fenteno.desktop.core.data.factory.PinnedEntityFactory;
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.mentions.IMentionsRepository;
import com.fenteno.desktop.core.data.repositories.pinned.IPinnedRepository;
import com.fenteno.desktop.core.data.services.api.ConnectApiService;
import com.fenteno.desktop.core.data.services.database.DatabaseService;
import com.fenteno.desktop.core.data.services.xmpp.IXmppService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The empty scope and qualifier metadata record that this binding has no scope annotation and that
 * none of its dependencies is qualified.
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
public final class ColleagueRepository_Factory implements Factory<ColleagueRepository> {
  // Each field holds one dependency source in the repository's constructor order; all are final
  // and are set once by the constructor.
  private final Provider<ConnectApiService> connectApiServiceProvider;

  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<IXmppService> xmppServiceProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<ColleagueEntityFactory> colleagueEntityFactoryProvider;

  private final Provider<CloudColleagueEntityFactory> cloudColleagueEntityFactoryProvider;

  private final Provider<LinkedMessageInfoFactory> linkedMessageInfoFactoryProvider;

  private final Provider<PinnedEntityFactory> pinnedEntityFactoryProvider;

  private final Provider<IPinnedRepository> pinnedRepositoryProvider;

  private final Provider<IMentionsRepository> mentionsRepositoryProvider;

  // The constructor is private, so create is the only way for outside code to obtain this factory.
  private ColleagueRepository_Factory(Provider<ConnectApiService> connectApiServiceProvider,
      Provider<DatabaseService> dbServiceProvider, Provider<IXmppService> xmppServiceProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ColleagueEntityFactory> colleagueEntityFactoryProvider,
      Provider<CloudColleagueEntityFactory> cloudColleagueEntityFactoryProvider,
      Provider<LinkedMessageInfoFactory> linkedMessageInfoFactoryProvider,
      Provider<PinnedEntityFactory> pinnedEntityFactoryProvider,
      Provider<IPinnedRepository> pinnedRepositoryProvider,
      Provider<IMentionsRepository> mentionsRepositoryProvider) {
    // Only the provider references are stored here; no provider is asked for a value until get
    // runs, so building the factory never builds a dependency.
    this.connectApiServiceProvider = connectApiServiceProvider;
    this.dbServiceProvider = dbServiceProvider;
    this.xmppServiceProvider = xmppServiceProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.colleagueEntityFactoryProvider = colleagueEntityFactoryProvider;
    this.cloudColleagueEntityFactoryProvider = cloudColleagueEntityFactoryProvider;
    this.linkedMessageInfoFactoryProvider = linkedMessageInfoFactoryProvider;
    this.pinnedEntityFactoryProvider = pinnedEntityFactoryProvider;
    this.pinnedRepositoryProvider = pinnedRepositoryProvider;
    this.mentionsRepositoryProvider = mentionsRepositoryProvider;
  }

  // Every call resolves each provider once and builds a new repository; this factory keeps no
  // instance between calls.
  @Override
  public ColleagueRepository get() {
    // Java evaluates arguments left to right, so the connect API service is resolved first and the
    // mentions repository last. A provider that throws stops the call before any repository is
    // built.
    return newInstance(connectApiServiceProvider.get(), dbServiceProvider.get(), xmppServiceProvider.get(), currentUserRepositoryProvider.get(), agentRepositoryProvider.get(), colleagueEntityFactoryProvider.get(), cloudColleagueEntityFactoryProvider.get(), linkedMessageInfoFactoryProvider.get(), pinnedEntityFactoryProvider.get(), pinnedRepositoryProvider.get(), mentionsRepositoryProvider.get());
  }

  // Takes the same eleven providers in the same order as the private constructor and passes them
  // through unchanged.
  public static ColleagueRepository_Factory create(
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<DatabaseService> dbServiceProvider, Provider<IXmppService> xmppServiceProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ColleagueEntityFactory> colleagueEntityFactoryProvider,
      Provider<CloudColleagueEntityFactory> cloudColleagueEntityFactoryProvider,
      Provider<LinkedMessageInfoFactory> linkedMessageInfoFactoryProvider,
      Provider<PinnedEntityFactory> pinnedEntityFactoryProvider,
      Provider<IPinnedRepository> pinnedRepositoryProvider,
      Provider<IMentionsRepository> mentionsRepositoryProvider) {
    // No provider is checked or resolved here, so a bad provider only shows up when get is called.
    return new ColleagueRepository_Factory(connectApiServiceProvider, dbServiceProvider, xmppServiceProvider, currentUserRepositoryProvider, agentRepositoryProvider, colleagueEntityFactoryProvider, cloudColleagueEntityFactoryProvider, linkedMessageInfoFactoryProvider, pinnedEntityFactoryProvider, pinnedRepositoryProvider, mentionsRepositoryProvider);
  }

  // Static so that callers with ready-made dependencies can build the repository without wrapping
  // each dependency in a provider.
  public static ColleagueRepository newInstance(ConnectApiService connectApiService,
      DatabaseService dbService, IXmppService xmppService,
      ICurrentUserRepository currentUserRepository, IAgentRepository agentRepository,
      ColleagueEntityFactory colleagueEntityFactory,
      CloudColleagueEntityFactory cloudColleagueEntityFactory,
      LinkedMessageInfoFactory linkedMessageInfoFactory, PinnedEntityFactory pinnedEntityFactory,
      IPinnedRepository pinnedRepository, IMentionsRepository mentionsRepository) {
    // Arguments go to the repository constructor in parameter order. Every parameter has a
    // different type, so swapping two of them would not compile.
    return new ColleagueRepository(connectApiService, dbService, xmppService, currentUserRepository, agentRepository, colleagueEntityFactory, cloudColleagueEntityFactory, linkedMessageInfoFactory, pinnedEntityFactory, pinnedRepository, mentionsRepository);
  }
}
