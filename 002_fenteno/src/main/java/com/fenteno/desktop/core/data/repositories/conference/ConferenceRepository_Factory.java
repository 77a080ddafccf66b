/*
 * Builds a ConferenceRepository from ten dependencies held as providers. Callers obtain the
 * factory through create and then call get. Each get call resolves nine of the providers to their
 * values, passes the conference entity factory provider through as the provider itself, and hands
 * everything to newInstance, which calls the repository constructor. Each get returns a new
 * repository, and newInstance can also be called directly with ready-made dependencies.
 */
package com.fenteno.desktop.core.data.repositories.conference;

import com.fenteno.desktop.core.data.factory.ConferenceEntityFactory;
import com.fenteno.desktop.core.data.factory.ConferenceMemberEntityFactory;
import com.fenteno.desktop.core.data.factory.LinkedMessageInfoFactory;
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
 * The empty scope and qualifier metadata record that this binding is unscoped and that its
 * dependencies carry no qualifiers.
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
public final class ConferenceRepository_Factory implements Factory<ConferenceRepository> {
  // The fields keep the repository's constructor order; each is final and is assigned once in the
  // constructor.
  private final Provider<ConnectApiService> connectApiServiceProvider;

  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<IXmppService> xmppServiceProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  // Unlike the other fields, this provider reaches the repository as a provider rather than as a
  // resolved value, so the repository decides when to ask it for a ConferenceEntityFactory.
  private final Provider<ConferenceEntityFactory> conferenceEntityFactoryProvider;

  private final Provider<ConferenceMemberEntityFactory> conferenceMemberEntityFactoryProvider;

  private final Provider<LinkedMessageInfoFactory> linkedMessageInfoFactoryProvider;

  private final Provider<IPinnedRepository> pinnedRepositoryProvider;

  private final Provider<IMentionsRepository> mentionsRepositoryProvider;

  // Private, so create is the only outside way to obtain a factory; it only stores the references
  // given.
  private ConferenceRepository_Factory(Provider<ConnectApiService> connectApiServiceProvider,
      Provider<DatabaseService> dbServiceProvider, Provider<IXmppService> xmppServiceProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ConferenceEntityFactory> conferenceEntityFactoryProvider,
      Provider<ConferenceMemberEntityFactory> conferenceMemberEntityFactoryProvider,
      Provider<LinkedMessageInfoFactory> linkedMessageInfoFactoryProvider,
      Provider<IPinnedRepository> pinnedRepositoryProvider,
      Provider<IMentionsRepository> mentionsRepositoryProvider) {
    this.connectApiServiceProvider = connectApiServiceProvider;
    this.dbServiceProvider = dbServiceProvider;
    this.xmppServiceProvider = xmppServiceProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.conferenceEntityFactoryProvider = conferenceEntityFactoryProvider;
    this.conferenceMemberEntityFactoryProvider = conferenceMemberEntityFactoryProvider;
    this.linkedMessageInfoFactoryProvider = linkedMessageInfoFactoryProvider;
    this.pinnedRepositoryProvider = pinnedRepositoryProvider;
    this.mentionsRepositoryProvider = mentionsRepositoryProvider;
  }

  @Override
  public ConferenceRepository get() {
    // The conference entity factory provider is passed without calling get, so no
    // ConferenceEntityFactory is built here. The other nine are resolved left to right, starting
    // with the connect API service and ending with the mentions repository.
    return newInstance(connectApiServiceProvider.get(), dbServiceProvider.get(), xmppServiceProvider.get(), currentUserRepositoryProvider.get(), agentRepositoryProvider.get(), conferenceEntityFactoryProvider, conferenceMemberEntityFactoryProvider.get(), linkedMessageInfoFactoryProvider.get(), pinnedRepositoryProvider.get(), mentionsRepositoryProvider.get());
  }

  // Takes ten providers in constructor order and forwards them unchanged; none is resolved at this
  // point.
  public static ConferenceRepository_Factory create(
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<DatabaseService> dbServiceProvider, Provider<IXmppService> xmppServiceProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ConferenceEntityFactory> conferenceEntityFactoryProvider,
      Provider<ConferenceMemberEntityFactory> conferenceMemberEntityFactoryProvider,
      Provider<LinkedMessageInfoFactory> linkedMessageInfoFactoryProvider,
      Provider<IPinnedRepository> pinnedRepositoryProvider,
      Provider<IMentionsRepository> mentionsRepositoryProvider) {
    return new ConferenceRepository_Factory(connectApiServiceProvider, dbServiceProvider, xmppServiceProvider, currentUserRepositoryProvider, agentRepositoryProvider, conferenceEntityFactoryProvider, conferenceMemberEntityFactoryProvider, linkedMessageInfoFactoryProvider, pinnedRepositoryProvider, mentionsRepositoryProvider);
  }

  // The sixth parameter is typed as javax.inject.Provider, not as ConferenceEntityFactory. This
  // lets get pass its stored dagger.internal.Provider field directly, and lets direct callers
  // supply any javax.inject.Provider.
  public static ConferenceRepository newInstance(ConnectApiService connectApiService,
      DatabaseService dbService, IXmppService xmppService,
      ICurrentUserRepository currentUserRepository, IAgentRepository agentRepository,
      javax.inject.Provider<ConferenceEntityFactory> conferenceEntityFactoryProvider,
      ConferenceMemberEntityFactory conferenceMemberEntityFactory,
      LinkedMessageInfoFactory linkedMessageInfoFactory, IPinnedRepository pinnedRepository,
      IMentionsRepository mentionsRepository) {
    // Arguments go to the repository constructor in the same order as the parameters. The types
    // are all distinct, so a misordered argument would fail to compile.
    return new ConferenceRepository(connectApiService, dbService, xmppService, currentUserRepository, agentRepository, conferenceEntityFactoryProvider, conferenceMemberEntityFactory, linkedMessageInfoFactory, pinnedRepository, mentionsRepository);
  }
}
