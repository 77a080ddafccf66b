/*
 * Builds ConferenceRepository objects for the Dagger dependency graph from nine providers supplied
 * once through create. Each get call resolves eight of those providers to instances and hands them
 * to newInstance. The ConferenceEntityFactory provider is the exception: it is passed on
 * unresolved, so the repository receives the provider itself. newInstance is public and static, so
 * a caller that already holds the instances can build the repository without this factory.
 */
package com.fenteno.desktop.core.data.repositories.conference;

import com.fenteno.desktop.core.data.factory.ConferenceEntityFactory;
import com.fenteno.desktop.core.data.factory.ConferenceMemberEntityFactory;
import com.fenteno.desktop.core.data.factory.LinkedMessageInfoFactory;
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.pinned.IPinnedRepository;
import com.fenteno.desktop.core.data.services.api.ConnectApiService;
import com.fenteno.desktop.core.data.services.database.DatabaseService;
import com.fenteno.desktop.core.data.services.xmpp.IXmppService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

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
  // The nine provider fields are set once in the constructor and never reassigned; none of them is
  // read until get is called, so building this factory pulls no dependency.
  private final Provider<ConnectApiService> connectApiServiceProvider;

  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<IXmppService> xmppServiceProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<ConferenceEntityFactory> conferenceEntityFactoryProvider;

  private final Provider<ConferenceMemberEntityFactory> conferenceMemberEntityFactoryProvider;

  private final Provider<LinkedMessageInfoFactory> linkedMessageInfoFactoryProvider;

  private final Provider<IPinnedRepository> pinnedRepositoryProvider;

  // The constructor is private, so create is the only way to get a factory; it stores the
  // providers as given, and it does no null check or resolution.
  private ConferenceRepository_Factory(Provider<ConnectApiService> connectApiServiceProvider,
      Provider<DatabaseService> dbServiceProvider, Provider<IXmppService> xmppServiceProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ConferenceEntityFactory> conferenceEntityFactoryProvider,
      Provider<ConferenceMemberEntityFactory> conferenceMemberEntityFactoryProvider,
      Provider<LinkedMessageInfoFactory> linkedMessageInfoFactoryProvider,
      Provider<IPinnedRepository> pinnedRepositoryProvider) {
    this.connectApiServiceProvider = connectApiServiceProvider;
    this.dbServiceProvider = dbServiceProvider;
    this.xmppServiceProvider = xmppServiceProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.conferenceEntityFactoryProvider = conferenceEntityFactoryProvider;
    this.conferenceMemberEntityFactoryProvider = conferenceMemberEntityFactoryProvider;
    this.linkedMessageInfoFactoryProvider = linkedMessageInfoFactoryProvider;
    this.pinnedRepositoryProvider = pinnedRepositoryProvider;
  }

  @Override
  public ConferenceRepository get() {
    // Java evaluates arguments left to right, so the providers are asked for their values in the
    // order written here. If any provider throws, no repository is built. The sixth argument is
    // the ConferenceEntityFactory provider, not a resolved value, which lets the repository obtain
    // that factory at a time of its own choosing. This factory keeps no reference to the result,
    // so two calls give two distinct ConferenceRepository objects.
    return newInstance(connectApiServiceProvider.get(), dbServiceProvider.get(), xmppServiceProvider.get(), currentUserRepositoryProvider.get(), agentRepositoryProvider.get(), conferenceEntityFactoryProvider, conferenceMemberEntityFactoryProvider.get(), linkedMessageInfoFactoryProvider.get(), pinnedRepositoryProvider.get());
  }

  // The static entry point that wires this factory into a component; parameters must be passed in
  // the same order as the fields they fill.
  public static ConferenceRepository_Factory create(
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<DatabaseService> dbServiceProvider, Provider<IXmppService> xmppServiceProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ConferenceEntityFactory> conferenceEntityFactoryProvider,
      Provider<ConferenceMemberEntityFactory> conferenceMemberEntityFactoryProvider,
      Provider<LinkedMessageInfoFactory> linkedMessageInfoFactoryProvider,
      Provider<IPinnedRepository> pinnedRepositoryProvider) {
    return new ConferenceRepository_Factory(connectApiServiceProvider, dbServiceProvider, xmppServiceProvider, currentUserRepositoryProvider, agentRepositoryProvider, conferenceEntityFactoryProvider, conferenceMemberEntityFactoryProvider, linkedMessageInfoFactoryProvider, pinnedRepositoryProvider);
  }

  // Unlike the other eight parameters, conferenceEntityFactoryProvider is typed as
  // javax.inject.Provider, which is why get can forward the stored dagger provider unchanged.
  public static ConferenceRepository newInstance(ConnectApiService connectApiService,
      DatabaseService dbService, IXmppService xmppService,
      ICurrentUserRepository currentUserRepository, IAgentRepository agentRepository,
      javax.inject.Provider<ConferenceEntityFactory> conferenceEntityFactoryProvider,
      ConferenceMemberEntityFactory conferenceMemberEntityFactory,
      LinkedMessageInfoFactory linkedMessageInfoFactory, IPinnedRepository pinnedRepository) {
    // The argument order here must match the ConferenceRepository constructor exactly; swapping
    // two arguments of the same type would still compile.
    return new ConferenceRepository(connectApiService, dbService, xmppService, currentUserRepository, agentRepository, conferenceEntityFactoryProvider, conferenceMemberEntityFactory, linkedMessageInfoFactory, pinnedRepository);
  }
}
