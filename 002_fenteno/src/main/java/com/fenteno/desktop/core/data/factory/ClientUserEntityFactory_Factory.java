/*
 * Supplies ClientUserEntityFactory objects from providers for the agent, current user and mentions
 * repositories. create wraps the three providers, and get draws one value from each. newInstance
 * then passes the values to the constructor in the same order. Nothing is resolved until get is
 * called, and every call constructs a new object.
 */
package com.fenteno.desktop.core.data.factory;

import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.mentions.IMentionsRepository;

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
    "rawtypes"
})
public final class ClientUserEntityFactory_Factory implements Factory<ClientUserEntityFactory> {
  // The three provider fields are final and set once in the constructor, so one factory instance
  // always reads from the same providers.
  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IMentionsRepository> mentionsRepositoryProvider;

  private ClientUserEntityFactory_Factory(Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IMentionsRepository> mentionsRepositoryProvider) {
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.mentionsRepositoryProvider = mentionsRepositoryProvider;
  }

  @Override
  public ClientUserEntityFactory get() {
    // Values are taken in the order agent, current user, mentions, which matches the parameter
    // order of newInstance and of the target constructor.
    return newInstance(
        agentRepositoryProvider.get(),
        currentUserRepositoryProvider.get(),
        mentionsRepositoryProvider.get());
  }

  public static ClientUserEntityFactory_Factory create(
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IMentionsRepository> mentionsRepositoryProvider) {
    return new ClientUserEntityFactory_Factory(agentRepositoryProvider, currentUserRepositoryProvider, mentionsRepositoryProvider);
  }

  // Lets callers build the object without providers by giving the three repositories directly.
  public static ClientUserEntityFactory newInstance(IAgentRepository agentRepository,
      ICurrentUserRepository currentUserRepository, IMentionsRepository mentionsRepository) {
    return new ClientUserEntityFactory(agentRepository, currentUserRepository, mentionsRepository);
  }
}
